/*
 * Hides the title progress bar on phones, then cancels the pending file operation on the view held
 * by the given CopySizeCheckRunnable.
 */
package sodu.aonika.comaowayun;

import android.view.View;

class HideProgressCancelTask implements Runnable {
    final CopySizeCheckRunnable task;

    HideProgressCancelTask(CopySizeCheckRunnable packSizeCheckRunnable) {
        this.task = packSizeCheckRunnable;
    }

    @Override
    public void run() {
        if (MainView.IS_PHONE && this.task.outerView.titleProgressBar != null) {
            this.task.outerView.titleProgressBar.setVisibility(View.GONE);
        }
        this.task.outerView.cancelFileOperation();
    }
}
