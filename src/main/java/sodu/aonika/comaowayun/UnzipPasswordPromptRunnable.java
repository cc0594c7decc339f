/*
 * Posted by UnzipTask when the archive is encrypted. It marks an extraction as active, hides the
 * phone title spinner if one is present, then opens dialog 14.
 */
package sodu.aonika.comaowayun;

import android.view.View;

class UnzipPasswordPromptRunnable implements Runnable
{
    final UnzipTask task;

    UnzipPasswordPromptRunnable(UnzipTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        task.mainView.extractActive = true;
        if (MainView.IS_PHONE && task.mainView.titleProgressBar != null)
        {
            task.mainView.titleProgressBar.setVisibility(View.GONE);
        }
        MainView.mainView.fileDialogs(14);
    }
}
