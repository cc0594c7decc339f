/*
 * Builds the shared static 0–100 progress dialog for an archive operation, then starts an
 * ArchiveProgressHandler that polls the ZipHelper's model every 100 ms. It creates and shows
 * views, so it must run on the UI thread.
 */
package sodu.aonika.comaowayun;

import android.app.ProgressDialog;

import sodu.aonika.comaowayun.util.ZipHelper;

class ArchiveProgressDialogTask implements Runnable {
    final MainView view;
    private final ZipHelper extractor;
    private final String operation;

    ArchiveProgressDialogTask(MainView mainView, String str, ZipHelper zipHelper) {
        this.view = mainView;
        this.operation = str;
        this.extractor = zipHelper;
    }

    @Override
    public void run() {
        // The handler is stored on the view first, so each poll can reschedule itself through
        // view.mProgressHandler.
        this.view.mProgressHandler = new ArchiveProgressHandler(this, this.extractor);
        MainView.mProgressDialog = new ProgressDialog(this.view);
        MainView.mProgressDialog.setTitle(this.operation);
        MainView.mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        MainView.mProgressDialog.setMax(100);
        MainView.mProgressDialog.setCancelable(true);
        // Without an extractor or a loaded model, the bar starts at the new dialog's default of 0.
        if (!(this.extractor == null || this.extractor.model == null)) {
            MainView.mProgressDialog.setProgress(this.extractor.model.getPercentDone());
        }
        // The first poll arrives 100 ms later, after show() below has run.
        this.view.mProgressHandler.sendEmptyMessageDelayed(0, 100);
        MainView.mProgressDialog.show();
    }
}
