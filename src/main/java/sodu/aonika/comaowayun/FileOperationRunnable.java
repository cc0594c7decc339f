/*
 * Worker body that deletes a given list of files through mainView.fileManager, holding the wake
 * lock from AppVariables across the deleteFiles call.
 */
package sodu.aonika.comaowayun;

import java.util.ArrayList;

import sodu.aonika.comaowayun.util.AppVariables;

class FileOperationRunnable implements Runnable
{
    final MainView mainView;
    private final ArrayList selectedFiles;

    FileOperationRunnable(MainView mainView, ArrayList selectedFiles)
    {
        this.mainView = mainView;
        this.selectedFiles = selectedFiles;
    }

    @Override
    public void run()
    {
        AppVariables.acquireWakeLock();
        mainView.fileManager.deleteFiles(selectedFiles, MainView.mainView);
        AppVariables.releaseWakeLock();
    }
}
