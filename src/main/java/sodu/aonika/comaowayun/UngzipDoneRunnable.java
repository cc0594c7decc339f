package sodu.aonika.comaowayun;

import android.view.View;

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
            this.outerView.showToast(2131165227, 1);
        } else {
            this.outerView.showToast(2131165228, 1);
        }
        // A notification is posted only while the activity is in the background.
        if (!this.outerView.resumed) {
            String message = this.outerView.getResources().getString(this.complete ? 2131165210 : 2131165211);
            this.outerView.gzipTask.showNotification(this.outerView.getResources(), MainView.mainView.getApplicationContext(), message, this.outerView.getResources().getString(2131165212));
        }
        this.outerView.refreshList();
        if (MainView.IS_PHONE && this.outerView.titleProgressBar != null) {
            this.outerView.titleProgressBar.setVisibility(View.GONE);
        }
        this.outerView.gzipTask.removeUnpackListener(MainView.mainView);
        // gzipTask is null from here on.
        this.outerView.gzipTask = null;
        System.gc();
        // Pops the top stack entry, then resumes the state now on top, or stays NEUTRAL_STATE when
        // the stack is empty.
        MainView.viewState = OperationState.NEUTRAL_STATE;
        if (this.outerView.viewStateStack.size() > 0) {
            this.outerView.viewStateStack.pop();
        }
        if (this.outerView.viewStateStack.size() > 0) {
            MainView.viewState = this.outerView.viewStateStack.peek();
        }
    }
}
