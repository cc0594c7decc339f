/*
 * While the static MainView.mProgressDialog is set, this handler copies the ZipHelper model's
 * percentage to the bar every 100 ms. It dismisses the dialog when the percentage reaches exactly
 * 100.
 */
package sodu.aonika.comaowayun;

import android.os.Handler;
import android.os.Message;

import sodu.aonika.comaowayun.util.ZipHelper;

class ArchiveProgressHandler extends Handler {
    final ArchiveProgressDialogTask dialogTask;
    private final ZipHelper extractor;

    ArchiveProgressHandler(ArchiveProgressDialogTask archiveProgressDialogTask, ZipHelper zipHelper) {
        this.dialogTask = archiveProgressDialogTask;
        this.extractor = zipHelper;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (MainView.mProgressDialog != null) {
            // Only exactly 100 dismisses the dialog, and the bar is still updated afterwards.
            if (!(MainView.mProgressDialog == null || this.extractor.model == null || this.extractor.model.getPercentDone() != 100)) {
                MainView.mProgressDialog.dismiss();
            }
            if (!(MainView.mProgressDialog == null || this.extractor.model == null)) {
                MainView.mProgressDialog.setProgress(this.extractor.model.getPercentDone());
            }
            // Rescheduling depends only on mProgressDialog being non-null, not on whether it has
            // been dismissed.
            this.dialogTask.view.mProgressHandler.sendEmptyMessageDelayed(0, 100);
        }
    }
}
