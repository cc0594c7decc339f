/*
 * Finishes an untar job. It releases the wake lock, dismisses the progress dialog, resets Progress
 * and reports success or failure by toast. When the activity is not resumed, it also posts a
 * notification through tarArchiver. It then refreshes the active view in both cases, unregisters
 * the main view as untar listener and restores the previous view state.
 */
package sodu.aonika.comaowayun;

import android.view.View;
import android.widget.Toast;

import sodu.aonika.comaowayun.util.AppVariables;
import sodu.aonika.comaowayun.util.OperationState;
import sodu.aonika.comaowayun.util.Progress;

class UntarDoneRunnable implements Runnable {
    final MainView outerView;
    private final boolean isComplete;

    UntarDoneRunnable(MainView activity, boolean isComplete) {
        this.outerView = activity;
        this.isComplete = isComplete;
    }

    public void run() {
        AppVariables.releaseWakeLock();
        if (MainView.mProgressDialog != null && MainView.mProgressDialog.isShowing()) {
            MainView.mProgressDialog.dismiss();
        }
        Progress.resetProgress();
        if (this.isComplete) {
            this.outerView.showToast(R.string.untar_success, Toast.LENGTH_LONG);
        } else {
            this.outerView.showToast(R.string.untar_failed, Toast.LENGTH_LONG);
        }
        if (!this.outerView.resumed) {
            String message = this.outerView.getResources().getString(this.isComplete ? R.string.untar_done_notification : R.string.untar_failed_notification);
            this.outerView.tarArchiver.showNotification(this.outerView.getResources(), MainView.mainView.getApplicationContext(), message, this.outerView.getResources().getString(R.string.notification_open_text));
        }
        // Unlike UnrarDoneRunnable, this reloads the list and scrolls to its stored position even
        // after a failure.
        if (this.outerView.gridMode) {
            this.outerView.unzipGView.refreshList(0);
            this.outerView.unzipGView.setSelection(this.outerView.unzipGView.position);
        } else {
            this.outerView.unzipLView.refreshList(0);
            this.outerView.unzipLView.setSelection(this.outerView.unzipLView.position);
        }
        if (MainView.IS_PHONE && this.outerView.titleProgressBar != null) {
            this.outerView.titleProgressBar.setVisibility(View.GONE);
        }
        // Pairs with addUntarListener in ArchiveTaskStarter. It is removeUntarListener here, not
        // the removePackListener that ArchiveDoneRunnable uses for packing.
        this.outerView.tarArchiver.removeUntarListener(MainView.mainView);
        System.gc();
        // Resets to NEUTRAL_STATE, pops the top entry, and takes the next one as the state if
        // there is one: [A, B] ends as A, and [B] ends as NEUTRAL_STATE.
        MainView.viewState = OperationState.NEUTRAL_STATE;
        if (this.outerView.viewStateStack.size() > 0) {
            this.outerView.viewStateStack.pop();
        }
        if (this.outerView.viewStateStack.size() > 0) {
            MainView.viewState = this.outerView.viewStateStack.peek();
        }
    }
}
