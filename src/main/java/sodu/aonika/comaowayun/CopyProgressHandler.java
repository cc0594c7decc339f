/*
 * Polls the shared Progress values on the main thread and mirrors them into the static progress
 * dialog. It reschedules itself every 100 ms while that dialog exists. Progress runs in two
 * phases: the secondary bar fills first, and once percentDone reaches 100 the title changes to the
 * calculating text and later readings drive the main bar.
 */
package sodu.aonika.comaowayun;

import android.os.Handler;
import android.os.Message;

import sodu.aonika.comaowayun.util.Progress;

/**
 * The handler for updating the progress.
 */
class CopyProgressHandler extends Handler {
    /**
     * titleShown flips once percentDone reaches 100, switching the bar from secondary to main
     * progress; progressStarted then waits for a zero reading.
     */
    boolean titleShown, progressStarted;
    final CopyProgressDialogTask owner;

    CopyProgressHandler(CopyProgressDialogTask copyProgressDialogTask) {
        owner = copyProgressDialogTask;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (MainView.mProgressDialog != null) {
            if (Progress.percentDone >= 100 && !titleShown) {
                MainView.mProgressDialog.setSecondaryProgress(100);
                titleShown = true;
                MainView.mProgressDialog
                        .setTitle(MainView.mainView.getResources()
                                .getString(R.string.calculating));
            }
            try {
                // The quotient is cast to int; an ArithmeticException from the division, such as
                // an integer division by zero, sets the value to 0.
                Progress.percentDone = (int) (Progress.bytesDone / Progress.totalBytes);
            } catch (ArithmeticException e2) {
                Progress.percentDone = 0;
            }
            if (!titleShown) {
                MainView.mProgressDialog
                        .setSecondaryProgress(Progress.percentDone);
            } else if (titleShown && progressStarted) {
                MainView.mProgressDialog.setProgress(Progress.percentDone);
            } else if (titleShown && !progressStarted && Progress.percentDone == 0) {
                // After the phase switch the main bar stays untouched until a reading of 0 is
                // seen, so values left over from the first phase are not drawn on it.
                progressStarted = true;
            }
            // Because the reschedule sits inside the null check, polling stops once
            // mProgressDialog is null.
            owner.view.mProgressHandler.sendEmptyMessageDelayed(0, 100);
        }
    }
}
