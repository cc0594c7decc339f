package sodu.aonika.comaowayun;

import android.view.View;

/**
 * Forwards every click to the owner's performAction; holds no state.
 */
class ActionClickListener implements View.OnClickListener {
    final MainView owner;

    ActionClickListener(MainView mainView) {
        owner = mainView;
    }

    @Override
    public void onClick(View view) {
        owner.performAction();
    }
}
