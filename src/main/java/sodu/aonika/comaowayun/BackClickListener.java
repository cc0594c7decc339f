/*
 * Handles back presses for the cloud browser and does nothing while the cloud list is absent or
 * hidden. At the cloud root with the local button unchecked, it leaves the cloud view: it hides
 * the list, switches the cloud toggle off, resets the transfer type and shows the local grid or
 * list again.
 */
package sodu.aonika.comaowayun;

import android.view.View;

import sodu.aonika.comaowayun.util.TransferType;

class BackClickListener implements View.OnClickListener {
    final MainView owner;

    BackClickListener(MainView mainView) {
        owner = mainView;
    }

    @Override
    public void onClick(View v) {
        if (owner.cloudListView == null || !owner.cloudListView.isShown())
            return;
        if (owner.cloudListView.atRoot && !owner.cloudLocalButton.isChecked()) {
            if (owner.cloudListView != null) {
                owner.cloudListView.setVisibility(View.GONE);
            }
            // The toggle is switched off through performClick, so its own click handling runs as
            // well.
            if (owner.cloudToggle != null) {
                if (owner.cloudToggle.isChecked()) {
                    owner.cloudToggle.performClick();
                }
            }
            owner.transferType = TransferType.NORMAL;
            if (owner.gridMode) {
                owner.unzipGView.setVisibility(View.VISIBLE);
            } else {
                owner.unzipLView.setVisibility(View.VISIBLE);
            }
            owner.refreshList();
        } else {
            owner.cloudListView.upFolder();
        }
    }
}
