/*
 * Runs after UnzipArchiveTask finds the archive encrypted. It marks an extraction as active, hides
 * the phone title progress bar and calls fileDialogs(14) on the static MainView instead of
 * extracting.
 */
package sodu.aonika.comaowayun;

import android.view.View;

class ArchivePasswordPromptTask implements Runnable {
    final UnzipArchiveTask task;

    ArchivePasswordPromptTask(UnzipArchiveTask unzipArchiveTask) {
        this.task = unzipArchiveTask;
    }

    @Override
    public void run() {
        this.task.view.extractActive = true;
        if (MainView.IS_PHONE && this.task.view.titleProgressBar != null) {
            this.task.view.titleProgressBar.setVisibility(View.GONE);
        }
        MainView.mainView.fileDialogs(14);
    }
}
