package sodu.aonika.comaowayun;

import android.view.View;

import sodu.aonika.comaowayun.util.OperationState;

/**
 * Opens the multi-file operation chooser (dialog 15) when no operation is running; holds no state.
 */
class ActionClickListener implements View.OnClickListener {
    final MainView owner;

    ActionClickListener(MainView mainView) {
        owner = mainView;
    }

    @Override
    public void onClick(View view) {
        if (MainView.viewState == OperationState.NEUTRAL_STATE)
            owner.fileDialogs(15);
    }
}
