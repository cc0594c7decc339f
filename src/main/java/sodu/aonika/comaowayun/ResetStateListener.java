package sodu.aonika.comaowayun;

import android.content.DialogInterface;

import sodu.aonika.comaowayun.util.OperationState;

class ResetStateListener implements DialogInterface.OnClickListener {
    final MainView owner;

    ResetStateListener(MainView mainView) {
        owner = mainView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Whichever button was pressed, the global viewState returns to neutral.
        MainView.viewState = OperationState.NEUTRAL_STATE;
    }
}
