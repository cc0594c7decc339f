package sodu.aonika.comaowayun;

import android.view.View;

/**
 * Forwards every click to the owner's openTaskManager; holds no state.
 */
class PanelClickListener implements View.OnClickListener {
    final MainView owner;

    PanelClickListener(MainView mainView) {
        owner = mainView;
    }

    @Override
    public void onClick(View v) {
        owner.openTaskManager();
    }
}
