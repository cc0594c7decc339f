package sodu.aonika.comaowayun;

import android.view.Gravity;
import android.widget.Toast;

/**
 * Shows msg horizontally centred (CENTER_HORIZONTAL with zero offsets). It uses the static
 * MainView.mainView as the context.
 */
class CenteredToastTask implements Runnable {
    final MainView view;
    private final int duration;
    private final String msg;

    CenteredToastTask(MainView mainView, String msg, int duration) {
        this.view = mainView;
        this.msg = msg;
        this.duration = duration;
    }

    @Override
    public void run() {
        Toast toast = Toast.makeText(MainView.mainView, this.msg, this.duration);
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();
    }
}
