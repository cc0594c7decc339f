package sodu.aonika.comaowayun;

import java.io.File;

import sodu.aonika.comaowayun.listener.UngzipListener;
import sodu.aonika.comaowayun.util.FileManager;
import sodu.aonika.comaowayun.util.GzipTask;
import sodu.aonika.comaowayun.util.Progress;

/**
 * Ungzips sourceFile into the output folder under sdCardPath with GzipTask. The progress scale
 * comes from the source size.
 */
class CopyTaskStarter implements Runnable {
    final MainView outerView;
    private final String sourceFile;

    CopyTaskStarter(MainView activity, String copySrcPath) {
        this.outerView = activity;
        this.sourceFile = copySrcPath;
    }

    public void run() {
        this.outerView.waitBriefly();
        this.outerView.gzipTask = new GzipTask();
        this.outerView.gzipTask.addUnpackListener((UngzipListener) MainView.mainView);
        String message = this.outerView.getResources().getString(2131165365);
        this.outerView.showProgressMessage(message);
        // Progress accumulates with +=, so it must be reset before the size is added.
        Progress.resetProgress();
        File file = new File(this.sourceFile);
        if (file.isFile()) {
            Progress.elapsedTime += file.length();
        } else {
            Progress.elapsedTime += FileManager.totalSize(file);
        }
        try {
            // totalBytes is one percent of the total, so 5000 bytes give 50.
            Progress.totalBytes = Progress.elapsedTime / 100;
        } catch (ArithmeticException e) {
            Progress.totalBytes = 1.0d;
        }
        this.outerView.gzipTask.unpackGzip(this.sourceFile, new StringBuilder(String.valueOf(this.outerView.sdCardPath)).append("/AndroZip").toString());
    }
}
