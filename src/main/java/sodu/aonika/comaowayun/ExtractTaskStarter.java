package sodu.aonika.comaowayun;

import sodu.aonika.comaowayun.util.RarExtractor;

/**
 * Extracts the RAR into storagePath plus "/AndroZip". UnzipDoneRunnable later unregisters
 * rarExtractor and clears it.
 */
class ExtractTaskStarter implements Runnable {
    final MainView outerView;
    private final String zipFile;

    ExtractTaskStarter(MainView activity, String str) {
        this.outerView = activity;
        this.zipFile = str;
    }

    public void run() {
        this.outerView.prepareOperation();
        this.outerView.rarExtractor = new RarExtractor();
        // The listener is set before extract is called.
        this.outerView.rarExtractor.setListener(MainView.mainView);
        String message = this.outerView.getResources().getString(2131165372);
        MainView.showProgressDialog(this.outerView, message);
        this.outerView.rarExtractor.extract(this.zipFile, new StringBuilder(String.valueOf(this.outerView.storagePath)).append("/AndroZip").toString());
    }
}
