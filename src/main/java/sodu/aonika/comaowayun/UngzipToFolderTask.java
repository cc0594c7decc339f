/*
 * The gzip source path comes from ungzip_source on the view that gridMode selects. The same field
 * is read again for unpackGzip, so it must not change in between. The progress message goes up
 * first, and the size total is fixed before extraction begins.
 */
package sodu.aonika.comaowayun;

import java.io.File;

import sodu.aonika.comaowayun.util.FileManager;
import sodu.aonika.comaowayun.util.Progress;

/**
 * Worker-thread body. It sizes the gzip source, sets the progress scale, then extracts it with
 * gzipTask.
 */
class UngzipToFolderTask implements Runnable
{
    final MainView mainView;

    UngzipToFolderTask(MainView mainView)
    {
        this.mainView = mainView;
    }

    @Override
    public void run()
    {
        String info = mainView.getResources().getString(
                R.string.progress_ungzip);
        // The message is shown before any sizing, so it is already up while a large folder is
        // being summed.
        mainView.showProgressMessage(info);
        Progress.resetProgress();

        long archiveSize = 0;
        long mediaUnit = 100;

        File archiveFile;
        if (mainView.gridMode)
        {
            archiveFile = new File(mainView.unzipGView.ungzip_source);
        }
        else
        {
            archiveFile = new File(mainView.unzipLView.ungzip_source);
        }
        // A plain file gives its length; anything else goes through FileManager.totalSize.
        if (archiveFile.isFile())
        {
            archiveSize = archiveFile.length();
        }
        else
        {
            archiveSize = FileManager.totalSize(archiveFile);
        }
        // The reset comes before the +=, which adds to whatever bytesToProcess holds.
        Progress.bytesToProcess += archiveSize;
        try
        {
            // For example, a 12,800-byte file gives totalBytes 128.
            Progress.totalBytes = Progress.bytesToProcess / mediaUnit;
        } catch (ArithmeticException ex)
        {
            Progress.totalBytes = 1.0;
        }

        if (mainView.gridMode)
        {
            mainView.gzipTask.unpackGzip(mainView.unzipGView.ungzip_source, mainView.unzipGView.getExtractToFolder());
        }
        else
        {
            mainView.gzipTask.unpackGzip(mainView.unzipLView.ungzip_source, mainView.unzipLView.getExtractToFolder());
        }
    }
}
