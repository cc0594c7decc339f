package sodu.aonika.comaowayun;

import android.widget.Toast;

import sodu.aonika.comaowayun.util.AppVariables;
import sodu.aonika.comaowayun.util.Progress;

/**
 * Completion step of an extraction, run with its result code.
 */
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
        // The wake lock, in-progress flag, dialog and progress are reset before any code is
        // examined, so this happens for every result.
        AppVariables.releaseWakeLock();
        if (mainView.gridMode)
        {
            mainView.unzipGView.operationInProgress = false;
        }
        else
        {
            mainView.unzipLView.operationInProgress = false;
        }
        if (MainView.mProgressDialog != null && MainView.mProgressDialog.isShowing())
        {
            MainView.mProgressDialog.dismiss();
        }
        Progress.resetProgress();
        // Codes 0, 2, 3, 4 and 5 each get a toast, with 3 and 5 sharing one. Any other code shows
        // none.
        if (resultCode == 0)
        {
            mainView.showToast(2131165187, Toast.LENGTH_LONG);
        }
        else if (resultCode == 3 || resultCode == 5)
        {
            mainView.showToast(2131165188, Toast.LENGTH_LONG);
        }
        else if (resultCode == 4)
        {
            mainView.showToast(2131165272, Toast.LENGTH_LONG);
        }
        else if (resultCode == 2)
        {
            mainView.showToast(2131165276, Toast.LENGTH_LONG);
        }
        // Notifies only when not in the foreground. Code 0 gets one text and every other code the
        // other.
        if (!mainView.inForeground)
        {
            String message;
            if (resultCode == 0)
            {
                message = mainView.getResources().getString(2131165213);
            }
            else
            {
                message = mainView.getResources().getString(2131165214);
            }
            mainView.zipHelper.showNotification(mainView.getResources(), MainView.mainView.getApplicationContext(), message, mainView.getResources()
                    .getString(2131165212));
        }
        // Leaves unzip state before the list is refreshed.
        mainView.exitUnzipState();
        mainView.refreshList();
    }
}
