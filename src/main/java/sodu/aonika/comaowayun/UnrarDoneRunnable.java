/*
 * Finishes a RAR extraction. It releases the wake lock, leaves select mode, dismisses the progress
 * dialog and resets Progress. It reports the result by toast and, when the activity is not
 * resumed, by notification. It refreshes the active view only on success, then unregisters the
 * main view from rarExtractor, clears it and restores the prior view state.
 */
package sodu.aonika.comaowayun;

import android.view.View;
import android.widget.Toast;

import sodu.aonika.comaowayun.util.AppVariables;
import sodu.aonika.comaowayun.util.OperationState;
import sodu.aonika.comaowayun.util.Progress;

class UnrarDoneRunnable implements Runnable {
    final MainView outerView;
    private final boolean isComplete;

    UnrarDoneRunnable(MainView activity, boolean isComplete) {
        this.outerView = activity;
        this.isComplete = isComplete;
    }

    public void run() {
        AppVariables.releaseWakeLock();
        if (this.outerView.gridMode) {
            // Leaves select mode on whichever view is active.
            this.outerView.unzipGView.selectMode = false;
        } else {
            this.outerView.unzipLView.selectMode = false;
        }
        if (MainView.mProgressDialog != null && MainView.mProgressDialog.isShowing()) {
            MainView.mProgressDialog.dismiss();
        }
        Progress.resetProgress();
        if (this.isComplete) {
            this.outerView.showToast(R.string.unrar_success, Toast.LENGTH_LONG);
        } else {
            // Failure uses the generic extract_failed text, not an unrar-specific one.
            this.outerView.showToast(R.string.extract_failed, Toast.LENGTH_LONG);
        }
        if (!this.outerView.resumed) {
            String message = this.outerView.getResources().getString(this.isComplete ? R.string.unrar_done_notification : R.string.unrar_failed_notification);
            // Relies on rarExtractor still being set, so this stays ahead of the null assignment
            // below.
            this.outerView.rarExtractor.showNotification(this.outerView.getResources(), MainView.mainView.getApplicationContext(), message, this.outerView.getResources().getString(R.string.notification_open_text));
        }
        // On failure the list is not reloaded; on success the active view reloads and returns to
        // its stored position.
        if (this.isComplete) {
            if (this.outerView.gridMode) {
                this.outerView.unzipGView.refreshList(0);
                this.outerView.unzipGView.setSelection(this.outerView.unzipGView.position);
            } else {
                this.outerView.unzipLView.refreshList(0);
                this.outerView.unzipLView.setSelection(this.outerView.unzipLView.position);
            }
        }
        if (MainView.IS_PHONE && this.outerView.titleProgressBar != null) {
            this.outerView.titleProgressBar.setVisibility(View.GONE);
        }
        // Undoes the addListener call from ExtractTaskStarter.
        this.outerView.rarExtractor.removeListener(MainView.mainView);
        this.outerView.rarExtractor = null;
        System.gc();
        MainView.viewState = OperationState.NEUTRAL_STATE;
        if (this.outerView.viewStateStack.size() > 0) {
            this.outerView.viewStateStack.pop();
        }
        if (this.outerView.viewStateStack.size() > 0) {
            // Whatever remains on top after the pop becomes the state; an empty stack keeps
            // NEUTRAL_STATE.
            MainView.viewState = (OperationState) this.outerView.viewStateStack.peek();
        }
    }
}
