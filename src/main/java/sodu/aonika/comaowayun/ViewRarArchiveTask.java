/*
 * Lists a rar archive's entries for the active view on a worker thread. It sets
 * VIEW_RAR_ARCHIVE_STATE, turns on selectMode so entries can be picked, and passes the listEntries
 * result to showRarEntries. In that state, ActionButtonListener maps the button to
 * startRarExtract.
 */
package sodu.aonika.comaowayun;

import sodu.aonika.comaowayun.util.OperationState;
import sodu.aonika.comaowayun.util.RarExtractor;

/**
 * 
 * <p/>Title: ViewRarArchiveTask</p>
 * <p/>Description: for viewing rar archive details task.</p>
 */
class ViewRarArchiveTask implements Runnable {

    final RarDialogListener holder;

    ViewRarArchiveTask(RarDialogListener holder) {
        this.holder = holder;
    }

    public void run() {
        MainView.viewState = OperationState.VIEW_RAR_ARCHIVE_STATE;
        holder.mainView.viewStateStack.push(MainView.viewState);
        // No listener is registered on this RarExtractor, because it is used here only for
        // listEntries.
        holder.mainView.rarExtractor = new RarExtractor();

        if (holder.mainView.gridMode) {
            // selectMode is turned on before the entries are shown, so they appear ready for
            // picking.
            holder.mainView.unzipGView.selectMode = true;
            holder.mainView.showRarEntries(
                    holder.mainView.rarExtractor.listEntries(holder.mainView.unzipGView.unrar_source));
        } else {
            holder.mainView.unzipLView.selectMode = true;
            holder.mainView.showRarEntries(
                    holder.mainView.rarExtractor.listEntries(holder.mainView.unzipLView.unrar_source));
        }
    }
}
