package sodu.aonika.comaowayun;

import android.view.View;

/**
 * Forwards every click to the owner's openPreferences; holds no state.
 */
class OptionClickListener implements View.OnClickListener {
    final MainView owner;

    OptionClickListener(MainView mainView) {
        owner = mainView;
    }

    @Override
    public void onClick(View v) {
        owner.openPreferences();
    }
}
