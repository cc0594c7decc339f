/*
 * Handles the end of an extraction, where result 50 means success and any other value means
 * failure. It closes the loading dialog and toasts the outcome. If the activity is not resumed, it
 * also posts a notification through lzmaTask before dropping that task. It then restores the
 * previous operation state from viewStateStack and, on success, refreshes the active list while
 * keeping its position.
 */
package sodu.aonika.comaowayun;

import android.view.View;
import android.widget.Toast;

import sodu.aonika.comaowayun.util.AppVariables;
import sodu.aonika.comaowayun.util.OperationState;

/**
 * UI-thread end of an extraction. Nothing past the wake-lock release runs when loadingDialog is
 * null.
 */
class ExtractDoneTask implements Runnable {
    final MainView view;
    private final int result;

    ExtractDoneTask(MainView mainView, int i) {
        this.view = mainView;
        this.result = i;
    }

    @Override
    public void run() {
        AppVariables.releaseWakeLock();
        if (this.view.loadingDialog != null) {
            this.view.loadingDialog.dismiss();
            if (this.result == 50) {
                this.view.showToast(R.string.un7z_success, Toast.LENGTH_LONG);
            } else {
                this.view.showToast(R.string.extract_failed, Toast.LENGTH_LONG);
            }
            String message;
            // In the background the outcome is also posted as a notification, and the dialog is
            // cancelled as well as dismissed.
            if (!this.view.resumed) {
                if (this.result == 50) {
                    message = this.view.getResources().getString(R.string.un7z_done_notification);
                } else {
                    message = this.view.getResources().getString(R.string.un7z_failed_notification);
                }
                // This uses lzmaTask, so it has to come before lzmaTask is set to null
                // below.
                this.view.lzmaTask.showNotification(this.view.getResources(), MainView.mainView.getApplicationContext(), message, this.view.getResources().getString(R.string.notification_open_text));
                this.view.loadingDialog.cancel();
            }
            if (MainView.IS_PHONE && this.view.titleProgressBar != null) {
                this.view.titleProgressBar.setVisibility(View.GONE);
            }
            this.view.lzmaTask.removeListener(MainView.mainView);
            this.view.lzmaTask = null;
            int i = 0;
            // This comes after lzmaTask is cleared, so the task is no longer reachable through the
            // view when collection is requested.
            while (i < 10) {
                i++;
                System.gc();
            }
            // The state falls back to neutral, the finished operation's entry is popped, and the
            // new top, if any, becomes the state. For example, stack [A, UNZIP] leaves state A,
            // and a one-entry stack leaves NEUTRAL_STATE.
            MainView.viewState = OperationState.NEUTRAL_STATE;
            if (this.view.viewStateStack.size() > 0) {
                this.view.viewStateStack.pop();
            }
            if (this.view.viewStateStack.size() > 0) {
                MainView.viewState = this.view.viewStateStack.peek();
            }
            if (this.result == 50) {
                if (this.view.gridMode) {
                    this.view.unzipGView.refreshList(0);
                    this.view.unzipGView.setSelection(this.view.unzipGView.position);
                    return;
                }
                this.view.unzipLView.refreshList(0);
                this.view.unzipLView.setSelection(this.view.unzipLView.position);
            }
        }
    }
}
