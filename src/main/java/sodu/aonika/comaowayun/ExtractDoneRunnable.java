/*
 * Final step of an extraction, built with its result code. It drops the wake lock, ends select
 * mode on the current view, closes the progress dialog and resets Progress. It then reports the
 * outcome through a toast and, when the activity is not resumed, a notification. It finishes by
 * clearing the unzip source and reloading the file list.
 */
package sodu.aonika.comaowayun;

import android.widget.Toast;

import sodu.aonika.comaowayun.util.AppVariables;
import sodu.aonika.comaowayun.util.Progress;

class ExtractDoneRunnable implements Runnable
{
    final MainView mainView;
    private final int resultCode;

    ExtractDoneRunnable(MainView mainView, int resultCode)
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
        // The null and isShowing checks let this run when no dialog was ever shown or when it is
        // already closed.
        if (MainView.mProgressDialog != null && MainView.mProgressDialog.isShowing())
        {
            MainView.mProgressDialog.dismiss();
        }
        Progress.resetProgress();
        // Codes 0, 1, 2, 3, 5 and 7 each get a toast, with 3, 5 and 7 sharing one. Any other code
        // shows none.
        if (resultCode == 0)
        {
            mainView.showToast(R.string.unzip_success, Toast.LENGTH_LONG);
        }
        else if (resultCode == 3 || resultCode == 5 || resultCode == 7)
        {
            mainView.showToast(R.string.unzip_failed, Toast.LENGTH_LONG);
        }
        else if (resultCode == 1)
        {
            mainView.showToast(R.string.unzip_password_success, Toast.LENGTH_LONG);
        }
        else if (resultCode == 2)
        {
            mainView.showToast(R.string.unzip_selected_success, Toast.LENGTH_LONG);
        }
        // Notifies only when not in the foreground. The success codes 0, 1 and 2 get one text and
        // every other code the other.
        if (!mainView.resumed)
        {
            String message;
            // Code 4 or 6 falls through every toast branch above yet still gets the failure text
            // here. A negative code would pass this test and get the success text.
            if (resultCode < 3)
            {
                message = mainView.getResources().getString(R.string.unzip_done_notification);
            }
            else
            {
                message = mainView.getResources().getString(R.string.unzip_failed_notification);
            }
            mainView.zipHelper.showNotification(mainView.getResources(), MainView.mainView.getApplicationContext(), message, mainView.getResources()
                    .getString(R.string.notification_open_text));
        }
        mainView.clearUnzipSource();
        mainView.refreshList();
    }
}
