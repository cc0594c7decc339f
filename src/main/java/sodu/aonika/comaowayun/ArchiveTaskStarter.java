package sodu.aonika.comaowayun;

import sodu.aonika.comaowayun.listener.TarTaskListener;
import sodu.aonika.comaowayun.util.TarArchiver;

/**
 * Untars childDir with TarArchiver into the output folder under sdCardPath, and results arrive
 * through TarTaskListener on the main view.
 */
class ArchiveTaskStarter implements Runnable {
    final MainView outerView;
    private final String childDir;

    ArchiveTaskStarter(MainView activity, String arg) {
        this.outerView = activity;
        this.childDir = arg;
    }

    public void run() {
        this.outerView.waitBriefly();
        this.outerView.tarArchiver = new TarArchiver();
        this.outerView.tarArchiver.addUntarListener((TarTaskListener) MainView.mainView);
        String message = this.outerView.getResources().getString(R.string.progress_untar);
        this.outerView.showProgressMessage(message);
        this.outerView.tarArchiver.untar(this.childDir, new StringBuilder(String.valueOf(this.outerView.sdCardPath)).append("/AndroZip").toString());
    }
}
