/*
 * Switches the main screen between the local file list and the cloud list when the toggle is
 * clicked. Checking it builds the cloud list on first use, hides the local list and the zip menu
 * items, and sets transferType to CLOUD. Unchecking restores them, sets NORMAL, sets the title to
 * the current folder and refreshes the list. If no provider is connected, the checked path clicks
 * the toggle again, which runs the unchecked path at once.
 */
package sodu.aonika.comaowayun;

import android.view.View;

import sodu.aonika.comaowayun.util.TransferType;

class CloudToggleListener implements View.OnClickListener {
    final MainView view;

    CloudToggleListener(MainView mainView) {
        this.view = mainView;
    }

    @Override
    public void onClick(View v) {
        if (this.view.cloudToggle.isChecked()) {
            // The toggle stays hidden while the cloud list is set up and is shown again once
            // initCloudListView returns.
            this.view.cloudToggle.setVisibility(View.GONE);
            // The cloud list is created only once and then reused. The unchecked branch
            // dereferences it, so the toggle has to be checked at least once before it is
            // unchecked.
            if (this.view.cloudListView == null) {
                this.view.setupCloudList();
            }
            if (this.view.fileListContainer != null) {
                this.view.fileListContainer.setVisibility(View.GONE);
            }
            if (this.view.createZipItem != null) {
                this.view.createZipItem.setVisible(false);
            }
            if (this.view.changeDragItem != null) {
                this.view.changeDragItem.setVisible(false);
            }
            this.view.cloudListView.setVisibility(View.VISIBLE);
            this.view.cloudListView.initCloudListView(this.view.cloudProvider);
            this.view.cloudToggle.setVisibility(View.VISIBLE);
            // With no account linked, initCloudListView showed its message; back to the local list.
            if (!this.view.cloudProvider.connected) {
                // performClick flips the checked state and calls this listener again, so the
                // unchecked branch runs, restores the local views and sets transferType to NORMAL.
                this.view.cloudToggle.performClick();
                return;
            }
            this.view.transferType = TransferType.CLOUD;
            if (this.view.gridMode) {
                this.view.unzipGView.setVisibility(View.GONE);
            } else {
                this.view.unzipLView.setVisibility(View.GONE);
            }
        } else {
            if (this.view.fileListContainer != null) {
                this.view.fileListContainer.setVisibility(View.VISIBLE);
            }
            if (this.view.createZipItem != null) {
                this.view.createZipItem.setVisible(true);
            }
            if (this.view.changeDragItem != null) {
                this.view.changeDragItem.setVisible(true);
            }
            this.view.cloudListView.setVisibility(View.GONE);
            this.view.transferType = TransferType.NORMAL;
            if (this.view.gridMode) {
                this.view.unzipGView.setVisibility(View.VISIBLE);
                MainView.mainView.setTitle(this.view.unzipGView.file.getAbsolutePath());
            } else {
                this.view.unzipLView.setVisibility(View.VISIBLE);
                MainView.mainView.setTitle(this.view.unzipLView.file.getAbsolutePath());
            }
            this.view.refreshList();
        }
    }
}
