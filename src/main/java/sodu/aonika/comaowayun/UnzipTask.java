/*
 * Worker body that opens the current view's zip source with a fresh ZipHelper, loads its model and
 * registers MainView as its unzip listener. An encrypted archive stops here after posting the
 * password prompt to mainView.handler. Otherwise the progress display is posted and extraction
 * runs on this thread into the view's extract folder.
 */
package sodu.aonika.comaowayun;

import android.os.Looper;

import sodu.aonika.comaowayun.listener.UnzipListener;
import sodu.aonika.comaowayun.util.ZipHelper;

class UnzipTask implements Runnable
{
    final MainView mainView;

    UnzipTask(MainView mainView)
    {
        this.mainView = mainView;
    }

    @Override
    public void run()
    {
        // Looper.prepare throws if the thread already has a looper, so this must run on a thread
        // that has none yet, such as a new one.
        Looper.prepare();
        // Determine source from current view
        String unzipSource;

        if (mainView.gridMode)
        {
            unzipSource = mainView.unzipGView.getUNZIPSourceFilePath();
        }
        else
        {
            unzipSource = mainView.unzipLView.getUNZIPSourceFilePath();
        }

        // A new ZipHelper replaces the one on mainView. ExtractDoneRunnable and
        // ZipDoneRunnable later use that field for notifications.
        mainView.zipHelper = new ZipHelper(
                unzipSource, false
        );

        mainView.zipHelper.loadModel();
        mainView.zipHelper.addUnzipListener((UnzipListener) mainView);

        // An encrypted archive asks for its password first
        if (mainView.zipHelper.isEncrypted(unzipSource))
        {
            mainView.handler.post(new UnzipPasswordPromptRunnable(this));
        }
        else
        {
            mainView.handler.post(new UnzipProgressRunnable(this));
            if (mainView.gridMode)
            {
                // The source path is read again from the view here rather than reused from
                // unzipSource.
                mainView.zipHelper.extractAll(mainView.unzipGView.getUNZIPSourceFilePath(), mainView.unzipGView.getExtractToFolder());
            }
            else
            {
                mainView.zipHelper.extractAll(mainView.unzipLView.getUNZIPSourceFilePath(), mainView.unzipLView.getExtractToFolder());
            }
        }
    }
}
