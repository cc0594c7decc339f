/*
 * Posted through view.handler when a copy is skipped. It hides the phone title progress bar and,
 * unless deleteSource is set, cancels the pending file operation.
 */
package sodu.aonika.comaowayun;

import android.view.View;

class FinishCopyTask implements Runnable {
    final FileCopyTask copyTask;
    private final boolean deleteSource;

    FinishCopyTask(FileCopyTask fileCopyTask, boolean deleteSource) {
        this.copyTask = fileCopyTask;
        this.deleteSource = deleteSource;
    }

    @Override
    public void run() {
        if (MainView.IS_PHONE && this.copyTask.view.titleProgressBar != null) {
            this.copyTask.view.titleProgressBar.setVisibility(View.GONE);
        }
        if (!this.deleteSource) {
            this.copyTask.view.cancelFileOperation();
        }
    }
}
