/*
 * Worker body started from MenuItemDialogClick that tars the selected file or folder of the
 * current view into that view's extract folder. It sets up a new TarArchiver with MainView as its
 * callback and shows the tar progress message. It then adds the source's size into Progress before
 * calling pack.
 */
package sodu.aonika.comaowayun;

import java.io.File;

import sodu.aonika.comaowayun.listener.ArchiveCallback;
import sodu.aonika.comaowayun.util.FileManager;
import sodu.aonika.comaowayun.util.Progress;
import sodu.aonika.comaowayun.util.TarArchiver;

class TarPackTask implements Runnable
{
    final MenuItemDialogClick owner;

    TarPackTask(MenuItemDialogClick owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        // Initialize archiver
        owner.mainView.tarArchiver = new TarArchiver();
        // MainView.mainView must implement ArchiveCallback, or this cast throws
        // ClassCastException.
        owner.mainView.tarArchiver.addPackListener((ArchiveCallback) MainView.mainView);
        String info = owner.mainView.getResources().getString(R.string.progress_tar);
        owner.mainView.showProgressMessage(info);
        // The reset comes before the += below, which adds to whatever bytesToProcess holds.
        Progress.resetProgress();

        File fileToPack;
        long archiveSize = 0;
        long mediaUnit = 100; // For scaling

        // Determine size of archive
        if (owner.mainView.gridMode)
        {
            fileToPack = new File(owner.mainView.unzipGView.getSelectedFile().getAbsolutePath());
        }
        else
        {
            fileToPack = new File(owner.mainView.unzipLView.getSelectedFile()
                    .getAbsolutePath());
        }
        // A plain file gives its length; a folder is summed through FileManager.totalSize.
        if (fileToPack.isFile())
        {
            archiveSize = fileToPack.length();
        }
        else
        {
            archiveSize = FileManager.totalSize(fileToPack);
        }
        // Update global progress
        Progress.bytesToProcess += archiveSize;
        try
        {
            // totalBytes is bytesToProcess scaled down by mediaUnit. A 2,500-byte source after the
            // reset gives 25.
            Progress.totalBytes = Progress.bytesToProcess / mediaUnit;
        } catch (ArithmeticException ex)
        {
            Progress.totalBytes = 1.0;
        }

        // Pack using appropriate view
        if (owner.mainView.gridMode)
        {
            // The selection is read again here rather than taken from fileToPack, so it is assumed
            // unchanged since the size was measured.
            owner.mainView.tarArchiver.pack(owner.mainView.unzipGView.getSelectedFile().getAbsolutePath(), owner.mainView.unzipGView.getExtractToFolder());
        }
        else
        {
            owner.mainView.tarArchiver.pack(owner.mainView.unzipLView.getSelectedFile().getAbsolutePath(), owner.mainView.unzipLView.getExtractToFolder());
        }
    }
}
