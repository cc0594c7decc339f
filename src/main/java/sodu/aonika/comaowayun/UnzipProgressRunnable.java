/*
 * Posted by UnzipTask before it extracts an unencrypted archive. It shows the unzip progress text,
 * passing the zipHelper that UnzipTask has just installed.
 */
package sodu.aonika.comaowayun;

class UnzipProgressRunnable implements Runnable
{
    final UnzipTask task;

    UnzipProgressRunnable(UnzipTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        String displayMessage = task.mainView.getResources().getString(R.string.progress_unzip);
        task.mainView.showArchiveProgress(displayMessage, task.mainView.zipHelper);
    }
}
