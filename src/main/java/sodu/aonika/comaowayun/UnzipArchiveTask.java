/*
 * Extracts a whole ZIP archive into the folder the active view shows, on this thread. It pushes
 * UNZIP_STATE, builds a ZipHelper for the view's source path with MainView as its unzip listener,
 * and loads the model. An encrypted archive posts ArchivePasswordPromptTask and stops with the
 * state still pushed. Otherwise the archive progress dialog is shown and extractAll runs.
 */
package sodu.aonika.comaowayun;

import android.os.Looper;

import sodu.aonika.comaowayun.listener.UnzipListener;
import sodu.aonika.comaowayun.util.OperationState;
import sodu.aonika.comaowayun.util.ZipHelper;

class UnzipArchiveTask implements Runnable {
    final MainView view;

    UnzipArchiveTask(MainView mainView) {
        this.view = mainView;
    }

    @Override
    public void run() {
        // Looper.prepare throws if this thread already has a looper, so each run needs a fresh
        // thread.
        Looper.prepare();
        String string;
        MainView.viewState = OperationState.UNZIP_STATE;
        this.view.viewStateStack.push(MainView.viewState);
        if (this.view.gridMode) {
            string = this.view.unzipGView.getUNZIPSourceFilePath();
        } else {
            string = this.view.unzipLView.getUNZIPSourceFilePath();
        }
        this.view.zipHelper = new ZipHelper(string, false);
        this.view.zipHelper.addUnzipListener((UnzipListener) MainView.mainView);
        // loadModel has to come before the progress dialog, which reads zipHelper.model for its
        // percentage.
        this.view.zipHelper.loadModel();
        // When isEncrypted returns true, the prompt is posted and nothing is extracted.
        if (this.view.zipHelper.isEncrypted(string)) {
            this.view.handler.post(new ArchivePasswordPromptTask(this));
            return;
        }
        String message = this.view.getResources().getString(R.string.progress_unzip);
        this.view.showArchiveProgress(message, this.view.zipHelper);
        if (this.view.gridMode) {
            this.view.zipHelper.extractAll(this.view.unzipGView.getUNZIPSourceFilePath(), this.view.unzipGView.getCurrentParentPath());
        } else {
            this.view.zipHelper.extractAll(this.view.unzipLView.getUNZIPSourceFilePath(), this.view.unzipLView.getCurrentParentPath());
        }
    }
}
