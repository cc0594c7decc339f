package sodu.aonika.comaowayun;

import android.view.View;

/**
 * Forwards every click to the owner's openSearch; holds no state.
 */
class NavClickListener implements View.OnClickListener {
    final MainView owner;

    NavClickListener(MainView mainView) {
        owner = mainView;
    }

    @Override
    public void onClick(View v) {
        owner.openSearch();
    }
}
