/*
 * Enters the zip-viewing state, creates a fresh ZipHelper and turns on select mode in the active
 * grid or list view. It then shows the entries that listZipEntries reads from that view's source
 * archive.
 */
package sodu.aonika.comaowayun;

import sodu.aonika.comaowayun.util.OperationState;
import sodu.aonika.comaowayun.util.ZipHelper;

class OpenArchiveTask implements Runnable {
    final MainView view;

    OpenArchiveTask(MainView mainView) {
        this.view = mainView;
    }

    @Override
    public void run() {
        // This pushed entry is the top that ExtractDoneTask or OperationFinishedTask pops when
        // they restore the previous state.
        MainView.viewState = OperationState.VIEW_ZIP_ARCHIVE_STATE;
        this.view.viewStateStack.push(MainView.viewState);
        this.view.zipHelper = new ZipHelper();
        if (this.view.gridMode) {
            // Select mode is set before the listing is shown, and ExtractDoneRunnable clears it.
            this.view.unzipGView.selectMode = true;
            this.view.showZipEntries(this.view.zipHelper.listZipEntries(this.view.unzipGView.getUNZIPSourceFilePath()));
            return;
        }
        this.view.unzipLView.selectMode = true;
        this.view.showZipEntries(this.view.zipHelper.listZipEntries(this.view.unzipLView.getUNZIPSourceFilePath()));
    }
}
