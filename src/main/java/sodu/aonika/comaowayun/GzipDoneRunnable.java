/*
 * Finishes a gzip packing job. It releases the wake lock, dismisses the progress dialog, resets
 * Progress and shows a success or failure toast. While the activity is in the background it also
 * posts a notification. It refreshes the active view only on success, then unregisters the main
 * view from gzipTask, clears gzipTask and restores the previous view state.
 */
package sodu.aonika.comaowayun;

import android.view.View;
import android.widget.Toast;

import sodu.aonika.comaowayun.util.AppVariables;
import sodu.aonika.comaowayun.util.FileManager;
import sodu.aonika.comaowayun.util.OperationState;
import sodu.aonika.comaowayun.util.Progress;

class GzipDoneRunnable implements Runnable {
    final MainView outerView;
    private final boolean success;

    GzipDoneRunnable(MainView activity, boolean success) {
        this.outerView = activity;
        this.success = success;
    }

    public void run() {
        AppVariables.releaseWakeLock();
        if (MainView.mProgressDialog != null && MainView.mProgressDialog.isShowing()) {
            MainView.mProgressDialog.dismiss();
        }
        Progress.resetProgress();
        if (this.success) {
            this.outerView.showToast(R.string.gzip_success, Toast.LENGTH_LONG);
        } else {
            this.outerView.showToast(R.string.gzip_failed, Toast.LENGTH_LONG);
        }
        if (!this.outerView.resumed) {
            String message = this.outerView.getResources().getString(this.success ? R.string.gzip_done_notification : R.string.gzip_failed_notification);
            // Needs gzipTask to still be set, so this must stay ahead of the null assignment
            // below.
            this.outerView.gzipTask.showNotification(this.outerView.getResources(), MainView.mainView.getApplicationContext(), message, this.outerView.getResources().getString(R.string.notification_open_text));
        }
        // A failed pack leaves the list as it is. On success, the grid or list view chosen by
        // gridMode is reloaded with refreshList(0).
        if (this.success) {
            new FileManager(this.outerView.getResources());
            if (this.outerView.gridMode) {
                if (this.outerView.unzipGView.getLastVisiblePosition() >= 2) {
                    this.outerView.unzipGView.getLastVisiblePosition();
                }
                this.outerView.unzipGView.refreshList(0);
            } else {
                if (this.outerView.unzipLView.getLastVisiblePosition() >= 2) {
                    this.outerView.unzipLView.getLastVisiblePosition();
                }
                this.outerView.unzipLView.refreshList(0);
            }
        }
        if (MainView.IS_PHONE && this.outerView.titleProgressBar != null) {
            this.outerView.titleProgressBar.setVisibility(View.GONE);
        }
        // Pairs with addPackListener in GzipStarter, which registered the main view for this job.
        this.outerView.gzipTask.removePackListener(MainView.mainView);
        this.outerView.gzipTask = null;
        System.gc();
        MainView.viewState = OperationState.NEUTRAL_STATE;
        // Pops the top entry, which is the PACK_GZIP_STATE that GzipStarter pushed if nothing was
        // pushed after it. The state falls back to the entry under it, or to NEUTRAL_STATE on an
        // empty stack.
        if (this.outerView.viewStateStack.size() > 0) {
            this.outerView.viewStateStack.pop();
        }
        if (this.outerView.viewStateStack.size() > 0) {
            MainView.viewState = this.outerView.viewStateStack.peek();
        }
    }
}
