/*
 * Switches the main pane between the local file view and the cloud list, building the cloud list
 * on the first click and recording the choice in transferType.
 */
package sodu.aonika.comaowayun;

import android.view.View;

import sodu.aonika.comaowayun.util.TransferType;

/**
 * Click on the cloud/local button (R.id.local_button_cloud, Holo themes). ToggleBtn flips its
 * checked flag before the click: checked shows the cloud list, unchecked the local list.
 */
class CloudLocalClickListener implements View.OnClickListener {
    final MainView view;

    CloudLocalClickListener(MainView mainView) {
        this.view = mainView;
    }

    @Override
    public void onClick(View v) {
        // Both branches below use cloudListView, so it is set up here the first time.
        if (this.view.cloudListView == null) {
            this.view.setupCloudList();
        }
        // Only the view that matches gridMode is hidden or shown.
        View localView = this.view.gridMode ? this.view.unzipGView : this.view.unzipLView;
        if (this.view.cloudLocalButton.isChecked()) {
            localView.setVisibility(View.GONE);
            this.view.cloudListView.setVisibility(View.VISIBLE);
            this.view.transferType = TransferType.CLOUD;
            this.view.cloudListView.initCloudListView(this.view.cloudProvider);
        } else {
            this.view.cloudListView.setVisibility(View.GONE);
            localView.setVisibility(View.VISIBLE);
            this.view.transferType = TransferType.NORMAL;
            // The title is reset to the active view's folder before refreshList reloads it.
            this.view.setTitle((this.view.gridMode ? this.view.unzipGView.file : this.view.unzipLView.file).getAbsolutePath());
            this.view.refreshList();
        }
    }
}
