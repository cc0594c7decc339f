/*
 * Climbs one folder in whichever browser is in front: the cloud list when it is shown, otherwise
 * the grid or list view chosen by gridMode.
 */
package sodu.aonika.comaowayun;

import android.view.View;

class UpClickListener implements View.OnClickListener {
    final MainView owner;

    UpClickListener(MainView mainView) {
        owner = mainView;
    }

    @Override
    public void onClick(View v) {
        if (owner.cloudListView == null || !owner.cloudListView.isShown()) {
            if (owner.gridMode) {
                owner.unzipGView.upFolder();
            } else {
                owner.unzipLView.upFolder();
            }
        } else {
            owner.cloudListView.upFolder();
        }
    }
}
