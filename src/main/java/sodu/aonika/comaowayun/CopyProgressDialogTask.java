/*
 * Sets up the shared static progress dialog for a copy and resets Progress.percentDone. It then
 * starts a CopyProgressHandler that polls after 100 ms. It creates and shows views, so it must run
 * on the UI thread.
 */
package sodu.aonika.comaowayun;

import android.app.ProgressDialog;

import sodu.aonika.comaowayun.util.FileManager;
import sodu.aonika.comaowayun.util.Progress;

class CopyProgressDialogTask implements Runnable {
    final MainView view;
    private final String operation;

    CopyProgressDialogTask(MainView mainView, String operation) {
        this.view = mainView;
        this.operation = operation;
    }

    @Override
    public void run() {
        this.view.mProgressHandler = new CopyProgressHandler(this);
        MainView.mProgressDialog = new ProgressDialog(this.view);
        MainView.mProgressDialog.setTitle(this.operation);
        MainView.mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        MainView.mProgressDialog.setMax(100);
        // Unlike the archive and generic progress dialogs, this one cannot be dismissed with back.
        MainView.mProgressDialog.setCancelable(false);
        Progress.percentDone = 0;
        MainView.mProgressDialog.setProgress(Progress.percentDone);
        // A FileManager is created only when none exists, so an existing one and its listeners are
        // kept.
        if (this.view.fileManager == null) {
            this.view.fileManager = new FileManager(this.view.getResources());
        }
        this.view.mProgressHandler.sendEmptyMessageDelayed(0, 100);
        MainView.mProgressDialog.show();
    }
}
