/*
 * Completes a bunzip job. It releases the wake lock, shows a success or failure toast and posts a
 * notification while the activity is in the background. It then refreshes the active list at its
 * saved position, unregisters the main view from bzipTask, clears bzipTask and restores the prior
 * view state from viewStateStack.
 */
package sodu.aonika.comaowayun;

import android.view.View;
import android.widget.Toast;

import sodu.aonika.comaowayun.util.AppVariables;
import sodu.aonika.comaowayun.util.FileManager;
import sodu.aonika.comaowayun.util.OperationState;

/**
 * Runs when bzipTask ends. Unlike the other completion handlers it neither dismisses
 * mProgressDialog nor resets Progress.
 */
class ArchiveFinishRunnable implements Runnable {
    final MainView outerView;
    private final boolean success;

    ArchiveFinishRunnable(MainView activity, boolean z) {
        this.outerView = activity;
        this.success = z;
    }

    public void run() {
        AppVariables.releaseWakeLock();
        if (this.success) {
            this.outerView.showToast(R.string.unbzip_success, Toast.LENGTH_LONG);
        } else {
            this.outerView.showToast(R.string.unbzip_failed, Toast.LENGTH_LONG);
        }
        // A notification is posted only while the activity is in the background, and it needs
        // bzipTask still set.
        if (!this.outerView.resumed) {
            String message = this.outerView.getResources().getString(this.success ? R.string.unbzip_done_notification : R.string.unbzip_failed_notification);
            this.outerView.bzipTask.showNotification(this.outerView.getResources(), MainView.mainView.getApplicationContext(), message, this.outerView.getResources().getString(R.string.notification_open_text));
        }
        if (this.success) {
            new FileManager(this.outerView.getResources());
            if (this.outerView.gridMode) {
                if (this.outerView.unzipGView.getLastVisiblePosition() >= 2) {
                    this.outerView.unzipGView.getLastVisiblePosition();
                }
            } else if (this.outerView.unzipLView.getLastVisiblePosition() >= 2) {
                this.outerView.unzipLView.getLastVisiblePosition();
            }
        }
        // The active view is refreshed and scrolled back to its stored position whether or not the
        // job succeeded; gridMode picks the grid view or the list view.
        if (this.outerView.gridMode) {
            this.outerView.unzipGView.refreshList(0);
            this.outerView.unzipGView.setSelection(this.outerView.unzipGView.position);
        } else {
            this.outerView.unzipLView.refreshList(0);
            this.outerView.unzipLView.setSelection(this.outerView.unzipLView.position);
        }
        // The title bar spinner is hidden only on phones, and only if it exists.
        if (MainView.IS_PHONE && this.outerView.titleProgressBar != null) {
            this.outerView.titleProgressBar.setVisibility(View.GONE);
        }
        // This must come before the null assignment below, which would otherwise make the call
        // throw a NullPointerException.
        this.outerView.bzipTask.removeListener(MainView.mainView);
        // bzipTask is null from here on.
        this.outerView.bzipTask = null;
        System.gc();
        // Resets to NEUTRAL_STATE, pops the top entry, then restores whatever state is now on top;
        // an empty stack leaves NEUTRAL_STATE.
        MainView.viewState = OperationState.NEUTRAL_STATE;
        if (this.outerView.viewStateStack.size() > 0) {
            this.outerView.viewStateStack.pop();
        }
        if (this.outerView.viewStateStack.size() > 0) {
            MainView.viewState = this.outerView.viewStateStack.peek();
        }
    }
}
