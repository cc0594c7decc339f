/*
 * Completes an ungzip job. It releases the wake lock, dismisses the progress dialog, resets
 * Progress and shows a toast, plus a notification while in the background. It then refreshes the
 * list, removes the listener, clears gzipTask and restores the previous view state from
 * viewStateStack.
 */
package sodu.aonika.comaowayun;

import android.view.View;
import android.widget.Toast;

import sodu.aonika.comaowayun.util.AppVariables;
import sodu.aonika.comaowayun.util.OperationState;
import sodu.aonika.comaowayun.util.Progress;

/**
 * Runs when a gzipTask ungzip ends. complete picks the success or the failure messages, and the list
 * is refreshed in both cases.
 */
class UngzipDoneRunnable implements Runnable {
    final MainView outerView;
    private final boolean complete;

    UngzipDoneRunnable(MainView activity, boolean complete) {
        this.outerView = activity;
        this.complete = complete;
    }

    public void run() {
        AppVariables.releaseWakeLock();
        if (MainView.mProgressDialog != null && MainView.mProgressDialog.isShowing()) {
            MainView.mProgressDialog.dismiss();
        }
        Progress.resetProgress();
        if (this.complete) {
            this.outerView.showToast(R.string.ungzip_success, Toast.LENGTH_LONG);
        } else {
            this.outerView.showToast(R.string.ungzip_failed, Toast.LENGTH_LONG);
        }
        if (!this.outerView.resumed) {
            // The notification text uses the generic done and failed title strings rather than
            // ungzip-specific ones. This must run while gzipTask is still set.
            String message = this.outerView.getResources().getString(this.complete ? R.string.operation_done_title : R.string.operation_failed_title);
            this.outerView.gzipTask.showNotification(this.outerView.getResources(), MainView.mainView.getApplicationContext(), message, this.outerView.getResources().getString(R.string.notification_open_text));
        }
        this.outerView.refreshList();
        if (MainView.IS_PHONE && this.outerView.titleProgressBar != null) {
            this.outerView.titleProgressBar.setVisibility(View.GONE);
        }
        // Undoes the addUnpackListener call in UngzipTaskStarter, and has to come before the null
        // assignment below.
        this.outerView.gzipTask.removeUnpackListener(MainView.mainView);
        this.outerView.gzipTask = null;
        System.gc();
        // An empty stack after the pop leaves NEUTRAL_STATE; otherwise the new top entry becomes
        // the state again.
        MainView.viewState = OperationState.NEUTRAL_STATE;
        if (this.outerView.viewStateStack.size() > 0) {
            this.outerView.viewStateStack.pop();
        }
        if (this.outerView.viewStateStack.size() > 0) {
            MainView.viewState = this.outerView.viewStateStack.peek();
        }
    }
}
