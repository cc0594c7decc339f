package sodu.aonika.comaowayun;

import sodu.aonika.comaowayun.util.AppVariables;
import sodu.aonika.comaowayun.util.OperationState;
import sodu.aonika.comaowayun.util.Progress;

/**
 * UI-thread wrap-up after a background file or archive operation. The wake lock is released first,
 * so it is freed even if a later step throws.
 */
class OperationFinishedTask implements Runnable {
    final MainView view;
    private final int result;

    OperationFinishedTask(MainView mainView, int i) {
        this.view = mainView;
        this.result = i;
    }

    @Override
    public void run() {
        AppVariables.releaseWakeLock();
        if (this.view.gridMode) {
            this.view.unzipGView.selectMode = false;
        } else {
            this.view.unzipLView.selectMode = false;
        }
        // The dialog may already be closed by the user or by the progress poller.
        if (MainView.mProgressDialog != null && MainView.mProgressDialog.isShowing()) {
            MainView.mProgressDialog.dismiss();
        }
        Progress.resetProgress();
        int textId = 2131165269;
        // Each result code picks its own toast. Code 20 also reloads the list and restores the
        // scroll position. Codes 30 to 61 also close the file operation. Any other code shows no
        // toast.
        if (this.result == 20) {
            this.view.showToast(textId = 2131165268, 1);
            if (this.view.gridMode) {
                this.view.unzipGView.refreshList(0);
                this.view.unzipGView.setSelection(this.view.unzipGView.position);
            } else {
                this.view.unzipLView.refreshList(0);
                this.view.unzipLView.setSelection(this.view.unzipLView.position);
            }
        } else if (this.result == 21) {
            this.view.showToast(textId = 2131165269, 1);
        } else if (this.result == 30) {
            this.view.showToast(textId = 2131165312, 1);
            this.view.resetStateAfterOperation();
        } else if (this.result == 31) {
            this.view.showToast(textId = 2131165313, 1);
            this.view.resetStateAfterOperation();
        } else if (this.result == 40) {
            this.view.showToast(textId = 2131165285, 1);
            this.view.resetStateAfterOperation();
        } else if (this.result == 41) {
            this.view.showToast(textId = 2131165287, 1);
            this.view.resetStateAfterOperation();
        } else if (this.result == 60) {
            this.view.showToast(textId = 2131165286, 1);
            this.view.resetStateAfterOperation();
        } else if (this.result == 61) {
            this.view.showToast(textId = 2131165288, 1);
            this.view.resetStateAfterOperation();
        }
        String string;
        // In the background a notification stands in for the toast, with the toast's text.
        if (!this.view.resumed) {
            string = this.view.getResources().getString(textId);
            this.view.fileManager.showNotification(this.view.getResources(), MainView.mainView.getApplicationContext(), string, this.view.getResources().getString(2131165212));
        }
        this.view.fileManager.removeListener(MainView.mainView);
        // This test reads viewState before it is reset below, so moving it later would stop the
        // spinner from hiding.
        if ((MainView.viewState == OperationState.COPY_MULTIPLE || MainView.viewState == OperationState.COPY_STATE || MainView.viewState == OperationState.DELETE_MULTIPLE || MainView.viewState == OperationState.MOVE_MULTIPLE) && MainView.IS_PHONE && this.view.titleProgressBar != null) {
            this.view.titleProgressBar.setVisibility(8);
        }
        MainView.viewState = OperationState.NEUTRAL_STATE;
        // Pops the finished operation's state and resumes the one under it. For example, [A, COPY]
        // becomes [A] with viewState A, and an empty stack leaves NEUTRAL_STATE.
        if (this.view.viewStateStack.size() > 0) {
            this.view.viewStateStack.pop();
        }
        if (this.view.viewStateStack.size() > 0) {
            MainView.viewState = (OperationState) this.view.viewStateStack.peek();
        }
        if (this.view.gridMode) {
            this.view.unzipGView.setSelection(this.view.unzipGView.position);
        } else {
            this.view.unzipLView.setSelection(this.view.unzipLView.position);
        }
    }
}
