/*
 * Finishes a tar packing job. It releases the wake lock, closes the progress dialog and resets
 * Progress. It reports success or failure by toast and, when the activity is not resumed, by
 * notification. Then it refreshes the list, unregisters the main view from tarArchiver, drops
 * tarArchiver and restores the previous view state from viewStateStack.
 */
package sodu.aonika.comaowayun;

import android.view.View;
import android.widget.Toast;

import sodu.aonika.comaowayun.listener.ArchiveCallback;
import sodu.aonika.comaowayun.util.AppVariables;
import sodu.aonika.comaowayun.util.OperationState;
import sodu.aonika.comaowayun.util.Progress;

class ArchiveDoneRunnable implements Runnable {
    final MainView outerView;
    private final boolean isComplete;

    ArchiveDoneRunnable(MainView activity, boolean z) {
        this.outerView = activity;
        this.isComplete = z;
    }

    public void run() {
        AppVariables.releaseWakeLock();
        if (MainView.mProgressDialog != null && MainView.mProgressDialog.isShowing()) {
            MainView.mProgressDialog.dismiss();
        }
        Progress.resetProgress();
        if (this.isComplete) {
            this.outerView.showToast(R.string.tar_success, Toast.LENGTH_LONG);
        } else {
            this.outerView.showToast(R.string.tar_failed, Toast.LENGTH_LONG);
        }
        if (!this.outerView.resumed) {
            String message = this.outerView.getResources().getString(this.isComplete ? R.string.tar_done_notification : R.string.tar_failed_notification);
            // This runs before tarArchiver is cleared further down, because the notification is
            // posted through tarArchiver.
            this.outerView.tarArchiver.showNotification(this.outerView.getResources(), MainView.mainView.getApplicationContext(), message, this.outerView.getResources().getString(R.string.notification_open_text));
        }
        this.outerView.refreshList();
        if (MainView.IS_PHONE && this.outerView.titleProgressBar != null) {
            this.outerView.titleProgressBar.setVisibility(View.GONE);
        }
        // The cast requires MainView.mainView to implement ArchiveCallback; if it does not, a
        // ClassCastException is thrown.
        this.outerView.tarArchiver.removePackListener((ArchiveCallback) MainView.mainView);
        this.outerView.tarArchiver = null;
        System.gc();
        // The state is reset to NEUTRAL_STATE and the top entry is popped; any entry left below it
        // becomes the state again. With [COPY_STATE, X] the result is COPY_STATE; with only [X] or
        // an empty stack the state stays NEUTRAL_STATE.
        MainView.viewState = OperationState.NEUTRAL_STATE;
        if (this.outerView.viewStateStack.size() > 0) {
            this.outerView.viewStateStack.pop();
        }
        if (this.outerView.viewStateStack.size() > 0) {
            MainView.viewState = this.outerView.viewStateStack.peek();
        }
    }
}
