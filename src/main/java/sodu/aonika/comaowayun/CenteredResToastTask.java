/*
 * Shows a toast for a string resource id, centred horizontally with zero offsets, using the static
 * MainView.mainView as its context rather than the view field.
 */
package sodu.aonika.comaowayun;

import android.view.Gravity;
import android.widget.Toast;

class CenteredResToastTask implements Runnable {
    final MainView view;
    private final int duration;
    private final int id;

    CenteredResToastTask(MainView mainView, int id, int duration) {
        this.view = mainView;
        this.id = id;
        this.duration = duration;
    }

    @Override
    public void run() {
        Toast toast = Toast.makeText(MainView.mainView, this.id, this.duration);
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();
    }
}
