/*
 * Starts RAR extraction after waitBriefly. It creates a RarExtractor on the main view, registers
 * MainView.mainView as its listener, shows the unrar progress message and calls extractAll.
 */
package sodu.aonika.comaowayun;

import sodu.aonika.comaowayun.util.RarExtractor;

/**
 * Extracts the RAR into the output folder under sdCardPath. UnrarDoneRunnable later unregisters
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
        this.outerView.waitBriefly();
        this.outerView.rarExtractor = new RarExtractor();
        // The listener is added before extractAll so that completion reaches the main view.
        this.outerView.rarExtractor.addListener(MainView.mainView);
        String message = this.outerView.getResources().getString(R.string.progress_unrar);
        this.outerView.showProgressMessage(message);
        this.outerView.rarExtractor.extractAll(this.zipFile, new StringBuilder(String.valueOf(this.outerView.sdCardPath)).append("/AndroZip").toString());
    }
}
