package sodu.aonika.comaowayun;

import java.io.File;

import sodu.aonika.comaowayun.util.FileManager;

class ScanFolderRunnable implements Runnable
{
    final MainView mainView;
    private final FileManager fileManager;
    private final File folder;

    ScanFolderRunnable(MainView mainView, FileManager fileManager, File folder)
    {
        this.mainView = mainView;
        this.fileManager = fileManager;
        this.folder = folder;
        // Counts as running from here, so SizeDisplayRunnable keeps polling until the scan ends.
        fileManager.sizeRecursionDepth = 1;
    }

    @Override
    public void run()
    {
        // Runs the whole measureSize scan of folder on the thread that runs this.
        fileManager.measureSize(folder, true);
    }
}
