/*
 * Every 100 ms while the static dialog exists, sets Progress.percentDone to bytesDone divided by
 * totalBytes and shows it on the bar.
 */
package sodu.aonika.comaowayun;

import android.os.Handler;
import android.os.Message;

import sodu.aonika.comaowayun.util.Progress;

class ProgressHandler extends Handler {
    final ProgressDialogTask dialogTask;

    ProgressHandler(ProgressDialogTask progressDialogTask) {
        this.dialogTask = progressDialogTask;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (MainView.mProgressDialog != null) {
            // This check uses the percentage from the previous poll, since the new one is computed
            // below.
            if (MainView.mProgressDialog != null && Progress.percentDone > 100) {
                MainView.mProgressDialog.dismiss();
            }
            try {
                // totalBytes is one percent of the total, as ZipSizeCalcTask sets it. For example,
                // 2,500 of 5,000 bytes gives 2500 / 50 = 50. A division that throws
                // ArithmeticException shows 0.
                Progress.percentDone = (int) (Progress.bytesDone / Progress.totalBytes);
            } catch (ArithmeticException e) {
                Progress.percentDone = 0;
            }
            MainView.mProgressDialog.setProgress(Progress.percentDone);
            // Poll again until the dialog goes away
            this.dialogTask.view.mProgressHandler.sendEmptyMessageDelayed(0, 100);
        }
    }
}
