/*
 * Starts gzip compression of the file or folder selected in the active view into a sibling path
 * ending in .gz. It records PACK_GZIP_STATE on viewStateStack, shows the progress message and
 * sizes the shared Progress counters before packGzip runs. Unlike the unpacking starters, it does
 * not call waitBriefly.
 */
package sodu.aonika.comaowayun;

import java.io.File;

import sodu.aonika.comaowayun.listener.GzipCallback;
import sodu.aonika.comaowayun.util.FileManager;
import sodu.aonika.comaowayun.util.GzipTask;
import sodu.aonika.comaowayun.util.OperationState;
import sodu.aonika.comaowayun.util.Progress;

class GzipStarter implements Runnable {
    final MainView outerView;

    GzipStarter(MainView activity) {
        this.outerView = activity;
    }

    public void run() {
        String extractedJunksPath;
        if (this.outerView.gridMode) {
            extractedJunksPath = this.outerView.unzipGView.getSelectedFile().getAbsolutePath();
        } else {
            extractedJunksPath = this.outerView.unzipLView.getSelectedFile().getAbsolutePath();
        }
        // For example, "/sdcard/notes.txt" becomes "/sdcard/notes.txt.gz".
        String gzipDestPath = new StringBuilder(String.valueOf(extractedJunksPath)).append(".gz").toString();
        this.outerView.gzipTask = new GzipTask();
        this.outerView.gzipTask.addPackListener((GzipCallback) MainView.mainView);
        MainView.viewState = OperationState.PACK_GZIP_STATE;
        // GzipDoneRunnable later pops the top of this stack when the job ends.
        this.outerView.viewStateStack.push(MainView.viewState);
        String message = this.outerView.getResources().getString(R.string.progress_gzip);
        this.outerView.showProgressMessage(message);
        // The reset comes first because the size is added to bytesToProcess with +=.
        Progress.resetProgress();
        File file = new File(extractedJunksPath);
        if (file.isFile()) {
            Progress.bytesToProcess += file.length();
        } else {
            Progress.bytesToProcess += FileManager.totalSize(file);
        }
        try {
            // One hundredth of the size: 4,000,000 bytes gives 40,000.
            Progress.totalBytes = Progress.bytesToProcess / 100;
        } catch (ArithmeticException e) {
            Progress.totalBytes = 1.0d;
        }
        this.outerView.gzipTask.packGzip(extractedJunksPath, gzipDestPath);
    }
}
