package sodu.aonika.comaowayun;

import sodu.aonika.comaowayun.listener.UnzipListener;
import sodu.aonika.comaowayun.util.ZipHelper;

/**
 * Extracts zipFile with ZipHelper into sdCardPath plus "/AndroZip", so "/sdcard" gives
 * "/sdcard/AndroZip".
 */
class ZipTaskStarter implements Runnable {
    final MainView outerView;
    private final String zipFile;

    ZipTaskStarter(MainView activity, String str) {
        this.outerView = activity;
        this.zipFile = str;
    }

    public void run() {
        this.outerView.waitBriefly();
        this.outerView.zipHelper = new ZipHelper(this.zipFile, false);
        // loadModel and the listener come before extractAll, so the listener is set before
        // extraction begins.
        this.outerView.zipHelper.loadModel();
        this.outerView.zipHelper.addUnzipListener((UnzipListener) MainView.mainView);
        String message = this.outerView.getResources().getString(R.string.progress_unzip);
        this.outerView.showArchiveProgress(message, this.outerView.zipHelper);
        this.outerView.zipHelper.extractAll(this.zipFile, new StringBuilder(String.valueOf(this.outerView.sdCardPath)).append("/AndroZip").toString());
    }
}
