/*
 * Copies view.pendingFile into a target folder, off the UI thread. A target that is a file is
 * replaced by its parent. If the target is the source's own parent, the copy is skipped and
 * FinishCopyTask is posted. Otherwise the byte total goes into Progress, the copy progress is
 * shown and copyRecursive runs on this thread.
 */
package sodu.aonika.comaowayun;

import android.os.Looper;

import java.io.File;

import sodu.aonika.comaowayun.util.FileManager;
import sodu.aonika.comaowayun.util.Progress;

class FileCopyTask implements Runnable {
    final MainView view;
    private final boolean deleteSource;
    private final File file;

    FileCopyTask(MainView mainView, File file, boolean deleteSource) {
        this.view = mainView;
        this.file = file;
        this.deleteSource = deleteSource;
    }

    @Override
    public void run() {
        // Looper.prepare throws if this thread already has a looper, so each run needs a thread of
        // its own.
        Looper.prepare();
        this.view.fileManager = new FileManager(this.view.getResources());
        File file = this.file;
        this.view.fileManager.addListener(MainView.mainView);
        Progress.resetProgress();
        if (file.isFile()) {
            file = new File(file.getParent());
        }
        // Nothing to copy when the target folder is the source's own parent
        if (this.view.pendingFile.getParentFile().getAbsolutePath().equalsIgnoreCase(file.getAbsolutePath())) {
            this.view.fileManager.removeListener(MainView.mainView);
            this.view.handler.post(new FinishCopyTask(this, this.deleteSource));
            return;
        }
        // Progress.bytesToProcess holds the byte total for the progress bar.
        if (this.view.pendingFile.isDirectory()) {
            Progress.bytesToProcess = FileManager.totalSize(this.view.pendingFile);
        } else {
            Progress.bytesToProcess = this.view.pendingFile.length();
        }
        String title = this.view.getResources().getString(R.string.progress_copy);
        this.view.showCopyProgress(title);
        this.view.fileManager.copyRecursive(this.view.pendingFile, file, true);
    }
}
