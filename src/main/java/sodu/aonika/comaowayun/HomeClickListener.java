/*
 * Sends the home action to the cloud list when it exists and is shown, and otherwise to the local
 * browser's root.
 */
package sodu.aonika.comaowayun;

import android.view.View;

class HomeClickListener implements View.OnClickListener {
    final MainView owner;

    HomeClickListener(MainView mainView) {
        owner = mainView;
    }

    @Override
    public void onClick(View v) {
        if (owner.cloudListView == null || !owner.cloudListView.isShown()) {
            owner.goToRoot();
        } else {
            owner.cloudListView.goToHomeFolder();
        }
    }
}
