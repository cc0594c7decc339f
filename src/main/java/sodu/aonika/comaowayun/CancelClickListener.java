/*
 * Handles the cancel button of the file-operation bar by checking the shared static
 * MainView.viewState. In NEUTRAL_STATE and in the copy and move states listed below, it calls
 * cancelFileOperation on the main view.
 */
package sodu.aonika.comaowayun;

import android.view.View;

import sodu.aonika.comaowayun.util.OperationState;

class CancelClickListener implements View.OnClickListener {
    final MainView outerView;

    CancelClickListener(MainView activity) {
        this.outerView = activity;
    }

    /**
     * Only the two copy states reset the OK button text. States not listed here do nothing.
     */
    public void onClick(View v) {
        if (MainView.viewState == OperationState.COPY_STATE || MainView.viewState == OperationState.COPY_FROM_CLOUD) {
            // The OK button's text is put back to the paste label before the operation is
            // cancelled.
            this.outerView.okFileOpBtn.setText(R.string.paste_here_label);
            this.outerView.cancelFileOperation();
        } else if (MainView.viewState == OperationState.NEUTRAL_STATE) {
            this.outerView.cancelFileOperation();
        } else if (MainView.viewState == OperationState.MOVE_MULTIPLE || MainView.viewState == OperationState.MOVE_FROM_CLOUD) {
            this.outerView.cancelFileOperation();
        } else if (MainView.viewState == OperationState.COPY_MULTIPLE) {
            this.outerView.cancelFileOperation();
        }
    }
}
