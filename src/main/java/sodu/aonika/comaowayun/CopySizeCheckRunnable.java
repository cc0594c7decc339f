/*
 * Prepares and starts a copy of the files selected in the active view. It reads the selection and
 * current folder from the grid or list view and stops early if the files already sit in that
 * folder. Otherwise it totals their sizes into the shared Progress counters and posts a no-space
 * toast if storage is short. Finally it shows the copy progress message and hands the list to
 * fileManager.copyFiles with the handler.
 */
package sodu.aonika.comaowayun;

import java.io.File;
import java.util.ArrayList;

import sodu.aonika.comaowayun.util.FileManager;
import sodu.aonika.comaowayun.util.Progress;
import sodu.aonika.comaowayun.util.StorageUtils;

/**
 * Sums the selected files' sizes, warns when space is short, then copies them into the active
 * folder with progress.
 */
class CopySizeCheckRunnable implements Runnable {
    final MainView outerView;

    CopySizeCheckRunnable(MainView activity) {
        this.outerView = activity;
    }

    public void run() {
        ArrayList<String> filesToCopy;
        File currentDir;
        if (this.outerView.gridMode) {
            filesToCopy = this.outerView.unzipGView.getFilesToPack(false);
        } else {
            filesToCopy = this.outerView.unzipLView.getFilesToPack(false);
        }
        int count = filesToCopy.size();
        if (this.outerView.gridMode) {
            currentDir = this.outerView.unzipGView.file;
        } else {
            currentDir = this.outerView.unzipLView.file;
        }
        // When the current entry is a file, its parent folder stands in for it in the same-folder
        // check below.
        if (currentDir.isFile()) {
            currentDir = currentDir.getParentFile();
        }
        // The files already lie in the target folder: nothing to do
        if (new File(filesToCopy.get(0)).getParentFile().getAbsolutePath().equalsIgnoreCase(currentDir.getAbsolutePath())) {
            this.outerView.handler.post(new HideProgressCancelTask(this));
            this.outerView.fileManager.removeListener(MainView.mainView);
            return;
        }
        // Adds every selected file's or folder's size to Progress.bytesToProcess, which is not
        // reset here.
        for (int i = 0; i < count; i++) {
            File tempFile = new File(filesToCopy.get(i));
            if (tempFile.isFile()) {
                Progress.bytesToProcess += tempFile.length();
            } else {
                Progress.bytesToProcess += FileManager.totalSize(tempFile);
            }
        }
        try {
            // One hundredth of the total; for example, 250,000 bytes gives 2,500.
            Progress.totalBytes = Progress.bytesToProcess / 100;
        } catch (ArithmeticException e) {
            Progress.totalBytes = 1.0d;
        }
        // The warning toast does not stop the copy; the code carries on to copyFiles either way.
        if (!StorageUtils.hasFreeSpace(Progress.bytesToProcess)) {
            this.outerView.handler.post(new NoSpaceToast(this));
        }
        String message = this.outerView.getResources().getString(R.string.progress_copy);
        this.outerView.showProgressMessage(message);
        if (this.outerView.gridMode) {
            this.outerView.fileManager.copyFiles(filesToCopy, this.outerView.unzipGView.file, this.outerView.handler);
        } else {
            this.outerView.fileManager.copyFiles(filesToCopy, this.outerView.unzipLView.file, this.outerView.handler);
        }
    }

}
