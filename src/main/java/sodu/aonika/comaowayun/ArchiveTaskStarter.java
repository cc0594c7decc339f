package sodu.aonika.comaowayun;

import sodu.aonika.comaowayun.listener.TarTaskListener;
import sodu.aonika.comaowayun.util.TarArchiver;

/**
 * Archives childDir with TarArchiver into storagePath plus "/AndroZip", and results arrive through
 * TarTaskListener on the main view.
 */
class ArchiveTaskStarter implements Runnable {
    final MainView outerView;
    private final String childDir;

    ArchiveTaskStarter(MainView activity, String arg) {
        this.outerView = activity;
        this.childDir = arg;
    }

    public void run() {
        this.outerView.prepareOperation();
        this.outerView.tarArchiver = new TarArchiver();
        this.outerView.tarArchiver.setTarListener((TarTaskListener) MainView.mainView);
        String str = this.outerView.getResources().getString(2131165371);
        MainView.showProgressDialog(this.outerView, str);
        this.outerView.tarArchiver.archive(this.childDir, new StringBuilder(String.valueOf(this.outerView.storagePath)).append("/AndroZip").toString());
        // The active view is refreshed right after archive() returns.
        if (this.outerView.isGridView) {
            this.outerView.unzipGView.refreshList(0);
        } else {
            this.outerView.unzipLView.refreshList(0);
        }
    }
}
