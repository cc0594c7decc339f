/*
 * Posted by ZipSizeCalcTask when the archive is encrypted. It marks an extraction as active, hides
 * the phone title progress bar and calls fileDialogs(14) instead of extracting.
 */
package sodu.aonika.comaowayun;

import android.view.View;

class PasswordPromptTask implements Runnable {
    final ZipSizeCalcTask task;

    PasswordPromptTask(ZipSizeCalcTask zipSizeCalcTask) {
        this.task = zipSizeCalcTask;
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
