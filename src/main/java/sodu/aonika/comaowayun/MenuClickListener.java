package sodu.aonika.comaowayun;

import android.view.View;

/**
 * Forwards every click to the owner's openOptionsMenu; holds no state.
 */
class MenuClickListener implements View.OnClickListener {
    final MainView owner;

    MenuClickListener(MainView mainView) {
        owner = mainView;
    }

    @Override
    public void onClick(View v) {
        owner.openOptionsMenu();
    }
}
