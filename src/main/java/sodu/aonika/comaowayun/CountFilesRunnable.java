package sodu.aonika.comaowayun;

import java.io.File;

import sodu.aonika.comaowayun.util.FileManager;

class CountFilesRunnable implements Runnable
{
    final MainView mainView;
    private final FileManager fileManager;
    private final File folder;

    CountFilesRunnable(MainView mainView, FileManager fileManager, File folder)
    {
        this.mainView = mainView;
        this.fileManager = fileManager;
        this.folder = folder;
        // Counts as running from here, so CountDisplayRunnable keeps polling until the scan ends.
        fileManager.recursionDepth = 1;
    }

    @Override
    public void run()
    {
        // Runs the whole countEntries scan of folder on the thread that runs this.
        fileManager.countEntries(folder, true);
    }
}
