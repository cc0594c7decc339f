/*
 * Sets up the shared static 0–100 progress dialog for a file operation, which can be cancelled,
 * and resets Progress.percentDone. It then starts a ProgressHandler that polls after 100 ms. It
 * creates and shows views, so it must run on the UI thread.
 */
package sodu.aonika.comaowayun;

import android.app.ProgressDialog;

import sodu.aonika.comaowayun.util.FileManager;
import sodu.aonika.comaowayun.util.Progress;

class ProgressDialogTask implements Runnable {
    final MainView view;
    private final String operation;

    ProgressDialogTask(MainView mainView, String operation) {
        this.view = mainView;
        this.operation = operation;
    }

    @Override
    public void run() {
        // The handler is stored on the view before the first message, so ProgressHandler can
        // reschedule through view.mProgressHandler.
        this.view.mProgressHandler = new ProgressHandler(this);
        MainView.mProgressDialog = new ProgressDialog(this.view);
        MainView.mProgressDialog.setTitle(this.operation);
        MainView.mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        MainView.mProgressDialog.setMax(100);
        MainView.mProgressDialog.setCancelable(true);
        Progress.percentDone = 0;
        MainView.mProgressDialog.setProgress(Progress.percentDone);
        if (this.view.fileManager == null) {
            this.view.fileManager = new FileManager(this.view.getResources());
        }
        this.view.mProgressHandler.sendEmptyMessageDelayed(0, 100);
        MainView.mProgressDialog.show();
    }
}
