package sodu.aonika.comaowayun;

import sodu.aonika.comaowayun.listener.UnzipListener;
import sodu.aonika.comaowayun.util.ZipHelper;

/**
 * Extracts zipFile with ZipHelper into storagePath plus "/AndroZip", so "/sdcard" gives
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
        this.outerView.prepareOperation();
        this.outerView.zipHelper = new ZipHelper(this.zipFile, false);
        // init and the listener come before extractTo, so the listener is set before extraction
        // begins.
        this.outerView.zipHelper.init();
        this.outerView.zipHelper.setListener((UnzipListener) MainView.mainView);
        String message = this.outerView.getResources().getString(2131165366);
        MainView.showZipProgressDialog(this.outerView, message, this.outerView.zipHelper);
        this.outerView.zipHelper.extractTo(this.zipFile, new StringBuilder(String.valueOf(this.outerView.storagePath)).append("/AndroZip").toString());
    }
}
