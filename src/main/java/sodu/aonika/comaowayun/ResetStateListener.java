package sodu.aonika.comaowayun;

import android.content.DialogInterface;

class ResetStateListener implements DialogInterface.OnClickListener {
    final MainView owner;

    ResetStateListener(MainView mainView) {
        owner = mainView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Whichever button was pressed, the pack state is popped and check mode is left.
        owner.resetStateHideTitle();
        owner.clearSelection();
    }
}
