/*
 * Ends a zip job on the given result code. It releases the wake lock, ends select mode on the
 * current view, closes the progress dialog if one is showing and resets Progress. It then shows a
 * success or failure toast and, only when the activity is not resumed, a matching notification
 * through mainView.zipHelper.
 */
package sodu.aonika.comaowayun;

import android.widget.Toast;

import sodu.aonika.comaowayun.util.AppVariables;
import sodu.aonika.comaowayun.util.Progress;

/**
 * Completion step of a zip operation, run with its result code.
 */
class ZipDoneRunnable implements Runnable
{
    final MainView mainView;
    private final int resultCode;

    ZipDoneRunnable(MainView mainView, int resultCode)
    {
        this.mainView = mainView;
        this.resultCode = resultCode;
    }

    @Override
    public void run()
    {
        AppVariables.releaseWakeLock();
        if (mainView.gridMode)
        {
            mainView.unzipGView.selectMode = false;
        }
        else
        {
            mainView.unzipLView.selectMode = false;
        }
        if (MainView.mProgressDialog != null && MainView.mProgressDialog.isShowing())
        {
            MainView.mProgressDialog.dismiss();
        }
        Progress.resetProgress();
        // 10 is the only success code. Any other value, 0 included, gets the failure toast and the
        // failure notification.
        if (resultCode == 10)
        {
            mainView.showToast(R.string.zip_success, Toast.LENGTH_LONG);
        }
        else
        {
            mainView.showToast(R.string.zip_failed, Toast.LENGTH_LONG);
        }
        if (!mainView.resumed)
        {
            String message;
            if (resultCode == 10)
            {
                message = mainView.getResources().getString(R.string.operation_done_title);
            }
            else
            {
                message = mainView.getResources().getString(R.string.operation_failed_title);
            }
            // The notification goes through the zipHelper field, so one must have been set on
            // mainView before this runs.
            mainView.zipHelper.showNotification(mainView.getResources(), MainView.mainView.getApplicationContext(), message, mainView.getResources()
                    .getString(R.string.notification_open_text));
        }
        // Ends in resetStateHideTitle, not clearUnzipSource as the success path does.
        mainView.resetStateHideTitle();
    }
}
