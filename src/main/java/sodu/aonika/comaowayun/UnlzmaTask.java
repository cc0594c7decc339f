/*
 * Extracts the active view's lzma source on a worker thread, using a new LzmaTask stored on
 * MainView with MainView as listener. It does not touch viewState, because LzmaDialogListener sets
 * that.
 */
package sodu.aonika.comaowayun;

import sodu.aonika.comaowayun.util.LzmaTask;

/**
 * 
 * <p/>Title: UnlzmaTask</p>
 * <p/>Description: for un-lzma task.</p>
 */
class UnlzmaTask implements Runnable {

    final LzmaDialogListener holder;

    UnlzmaTask(LzmaDialogListener holder) {
        this.holder = holder;
    }

    public void run() {
        holder.mainView.lzmaTask = new LzmaTask();
        holder.mainView.lzmaTask.addListener(MainView.mainView);

        if (holder.mainView.gridMode) {
            holder.mainView.lzmaTask.extractArchive(holder.mainView.unzipGView.unlzma_source);
        } else {
            holder.mainView.lzmaTask.extractArchive(holder.mainView.unzipLView.unlzma_source);
        }
    }
}
