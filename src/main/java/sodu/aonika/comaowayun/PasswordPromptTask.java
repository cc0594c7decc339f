package sodu.aonika.comaowayun;

/**
 * UI-thread step that marks a password as needed, hides the phone spinner and opens dialog 14.
 */
class PasswordPromptTask implements Runnable {
    final ZipSizeCalcTask task;

    PasswordPromptTask(ZipSizeCalcTask zipSizeCalcTask) {
        this.task = zipSizeCalcTask;
    }

    @Override
    public void run() {
        this.task.view.extractActive = true;
        if (MainView.IS_PHONE && this.task.view.titleProgressBar != null) {
            this.task.view.titleProgressBar.setVisibility(8);
        }
        MainView.mainView.fileDialogs(14);
    }
}
