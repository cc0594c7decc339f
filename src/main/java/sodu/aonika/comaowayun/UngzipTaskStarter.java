/*
 * Starts decompression of one gzip file after waitBriefly. It creates a GzipTask on the main view,
 * registers the main view for unpack events, shows the progress message, sizes the Progress
 * counters and calls unpackGzip.
 */
package sodu.aonika.comaowayun;

import java.io.File;

import sodu.aonika.comaowayun.util.FileManager;
import sodu.aonika.comaowayun.util.GzipTask;
import sodu.aonika.comaowayun.util.Progress;

/**
 * Ungzips sourceFile into the output folder under sdCardPath with GzipTask. The progress scale
 * comes from the source size.
 */
class UngzipTaskStarter implements Runnable {
    final MainView outerView;
    private final String sourceFile;

    UngzipTaskStarter(MainView activity, String sourcePath) {
        this.outerView = activity;
        this.sourceFile = sourcePath;
    }

    public void run() {
        this.outerView.waitBriefly();
        this.outerView.gzipTask = new GzipTask();
        // The listener is registered here; UngzipDoneRunnable later removes it and clears
        // gzipTask.
        this.outerView.gzipTask.addUnpackListener(MainView.mainView);
        String message = this.outerView.getResources().getString(R.string.progress_ungzip);
        this.outerView.showProgressMessage(message);
        // The reset happens before the size is added with +=, so leftovers from an earlier job
        // don't inflate the total.
        Progress.resetProgress();
        File file = new File(this.sourceFile);
        if (file.isFile()) {
            Progress.bytesToProcess += file.length();
        } else {
            Progress.bytesToProcess += FileManager.totalSize(file);
        }
        try {
            // For a 1,200-byte file this gives 12.
            Progress.totalBytes = Progress.bytesToProcess / 100;
        } catch (ArithmeticException e) {
            Progress.totalBytes = 1.0d;
        }
        this.outerView.gzipTask.unpackGzip(this.sourceFile, new StringBuilder(String.valueOf(this.outerView.sdCardPath)).append("/AndroZip").toString());
    }
}
