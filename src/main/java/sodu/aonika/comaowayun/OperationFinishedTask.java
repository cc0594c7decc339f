/*
 * Runs when a file operation ends and turns its result code into a toast, plus a notification when
 * the activity is in the background. Before reporting it releases the wake lock, leaves select
 * mode, dismisses the progress dialog and resets Progress. Afterwards it detaches MainView from
 * the FileManager, hides the phone title bar for copy, delete and move states, and restores the
 * previous state from viewStateStack.
 */
package sodu.aonika.comaowayun;

import android.view.View;
import android.widget.Toast;

import sodu.aonika.comaowayun.util.AppVariables;
import sodu.aonika.comaowayun.util.OperationState;
import sodu.aonika.comaowayun.util.Progress;

class OperationFinishedTask implements Runnable {
    final MainView view;
    private final int result;

    OperationFinishedTask(MainView mainView, int result) {
        this.view = mainView;
        this.result = result;
    }

    @Override
    public void run() {
        AppVariables.releaseWakeLock();
        if (this.view.gridMode) {
            this.view.unzipGView.selectMode = false;
        } else {
            this.view.unzipLView.selectMode = false;
        }
        if (MainView.mProgressDialog != null && MainView.mProgressDialog.isShowing()) {
            MainView.mProgressDialog.dismiss();
        }
        Progress.resetProgress();
        // textId starts as copy_failed, so an unlisted result shows no toast, yet its background
        // notification still says the copy failed. For example, result 99 in the background
        // notifies copy_failed.
        int textId = R.string.copy_failed;
        // Only 20 refreshes the list and restores the selection. The delete, move and multi-copy
        // codes call resetStateAfterOperation instead, and 21 does neither.
        if (this.result == 20) {
            this.view.showToast(textId = R.string.copy_success, Toast.LENGTH_LONG);
            if (this.view.gridMode) {
                this.view.unzipGView.refreshList(0);
                this.view.unzipGView.setSelection(this.view.unzipGView.position);
            } else {
                this.view.unzipLView.refreshList(0);
                this.view.unzipLView.setSelection(this.view.unzipLView.position);
            }
        } else if (this.result == 21) {
            this.view.showToast(textId = R.string.copy_failed, Toast.LENGTH_LONG);
        } else if (this.result == 30) {
            this.view.showToast(textId = R.string.delete_success, Toast.LENGTH_LONG);
            this.view.resetStateAfterOperation();
        } else if (this.result == 31) {
            this.view.showToast(textId = R.string.delete_failed, Toast.LENGTH_LONG);
            this.view.resetStateAfterOperation();
        } else if (this.result == 40) {
            this.view.showToast(textId = R.string.move_success, Toast.LENGTH_LONG);
            this.view.resetStateAfterOperation();
        } else if (this.result == 41) {
            this.view.showToast(textId = R.string.move_failed, Toast.LENGTH_LONG);
            this.view.resetStateAfterOperation();
        } else if (this.result == 60) {
            this.view.showToast(textId = R.string.copy_multi_success, Toast.LENGTH_LONG);
            this.view.resetStateAfterOperation();
        } else if (this.result == 61) {
            this.view.showToast(textId = R.string.copy_multi_failed, Toast.LENGTH_LONG);
            this.view.resetStateAfterOperation();
        }
        String message;
        // In the background a notification stands in for the toast, with the toast's text.
        if (!this.view.resumed) {
            message = this.view.getResources().getString(textId);
            this.view.fileManager.showNotification(this.view.getResources(), MainView.mainView.getApplicationContext(), message, this.view.getResources().getString(R.string.notification_open_text));
        }
        // Both this call and the notification above dereference view.fileManager, so it must not
        // be null when this task runs.
        this.view.fileManager.removeListener(MainView.mainView);
        // The title bar is hidden only for the copy, multi-copy, multi-delete and multi-move
        // states. The state is read here, before it is reset below.
        if ((MainView.viewState == OperationState.COPY_MULTIPLE || MainView.viewState == OperationState.COPY_STATE || MainView.viewState == OperationState.DELETE_MULTIPLE || MainView.viewState == OperationState.MOVE_MULTIPLE) && MainView.IS_PHONE && this.view.titleProgressBar != null) {
            this.view.titleProgressBar.setVisibility(View.GONE);
        }
        // This is the same restore as in ExtractDoneTask: set neutral, pop the finished entry,
        // then adopt the new top if one remains.
        MainView.viewState = OperationState.NEUTRAL_STATE;
        if (this.view.viewStateStack.size() > 0) {
            this.view.viewStateStack.pop();
        }
        if (this.view.viewStateStack.size() > 0) {
            MainView.viewState = this.view.viewStateStack.peek();
        }
        if (this.view.gridMode) {
            this.view.unzipGView.setSelection(this.view.unzipGView.position);
        } else {
            this.view.unzipLView.setSelection(this.view.unzipLView.position);
        }
    }
}
