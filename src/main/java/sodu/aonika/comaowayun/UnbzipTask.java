/*
 * Unpacks the bzip source of the active grid or list view on a worker thread, using a new BZipTask
 * stored on MainView with MainView registered as its listener.
 */
package sodu.aonika.comaowayun;

import sodu.aonika.comaowayun.util.BZipTask;
import sodu.aonika.comaowayun.util.OperationState;

/**
 * 
 * <p/>Title: UnbzipTask</p>
 * <p/>Description: for un-bzipping task.</p>
 */
class UnbzipTask implements Runnable {

    final BzipDialogListener holder;

    UnbzipTask(BzipDialogListener holder) {
        this.holder = holder;
    }

    public void run() {
        holder.mainView.bzipTask = new BZipTask();
        holder.mainView.bzipTask.addListener(MainView.mainView);
        // The state is set and pushed here, on the worker thread, after BzipDialogListener has
        // already started this thread.
        MainView.viewState = OperationState.UNBZIP_STATE;
        holder.mainView.viewStateStack.push(MainView.viewState);


        if (holder.mainView.gridMode) {
            holder.mainView.bzipTask.unpackBZip(holder.mainView.unzipGView.unbzip_source, null);
        } else {
            holder.mainView.bzipTask.unpackBZip(holder.mainView.unzipLView.unbzip_source, null);
        }
    }
}
