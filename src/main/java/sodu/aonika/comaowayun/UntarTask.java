/*
 * Untars the active view's tar source into its extract-to folder on a worker thread. It uses a new
 * TarArchiver registered with MainView, after recording UNTAR_STATE and showing a progress
 * message.
 */
package sodu.aonika.comaowayun;

import sodu.aonika.comaowayun.util.OperationState;
import sodu.aonika.comaowayun.util.TarArchiver;

/**
 * 
 * <p/>Title: UntarTask</p>
 * <p/>Description: for un-tarring task.</p>
 */
class UntarTask implements Runnable {

    final TarDialogListener holder;

    UntarTask(TarDialogListener holder) {
        this.holder = holder;
    }

    public void run() {
        holder.mainView.tarArchiver = new TarArchiver();
        holder.mainView.tarArchiver.addUntarListener(MainView.mainView);
        MainView.viewState = OperationState.UNTAR_STATE;
        // Pushing onto viewStateStack right after the assignment keeps the top of the stack in
        // step with viewState before extraction begins.
        holder.mainView.viewStateStack.push(MainView.viewState);
        String msg = holder.mainView.getResources().getString(R.string.ext_tar);
        holder.mainView.showProgressMessage(msg);

        // The grid or list choice decides which view supplies both the tar source and the
        // extract-to folder.
        if (holder.mainView.gridMode) {
            holder.mainView.tarArchiver.untar(holder.mainView.unzipGView.untar_source,
                    holder.mainView.unzipGView.getExtractToFolder());
        } else {
            holder.mainView.tarArchiver.untar(holder.mainView.unzipLView.untar_source,
                    holder.mainView.unzipLView.getExtractToFolder());
        }
    }
}
