/*
 * Extracts every entry of the active view's rar source into that view's current parent path on a
 * worker thread. It uses a new RarExtractor stored on MainView with MainView as listener.
 * viewState is left to RarDialogListener.
 */
package sodu.aonika.comaowayun;

import sodu.aonika.comaowayun.util.RarExtractor;

/**
 * 
 * <p/>Title: UnrarTask</p>
 * <p/>Description: for extracting rar file task.</p>
 */
class UnrarTask implements Runnable {

    final RarDialogListener holder;

    UnrarTask(RarDialogListener holder) {
        this.holder = holder;
    }

    public void run() {
        holder.mainView.rarExtractor = new RarExtractor();
        holder.mainView.rarExtractor.addListener(MainView.mainView);
        String msg = holder.mainView.getResources().getString(R.string.ext_rar);
        // The progress message is shown before extractAll, so it is already visible for the whole
        // extraction.
        holder.mainView.showProgressMessage(msg);

        if (holder.mainView.gridMode) {
            holder.mainView.rarExtractor.extractAll(holder.mainView.unzipGView.unrar_source,
                    holder.mainView.unzipGView.getCurrentParentPath());
        } else {
            holder.mainView.rarExtractor.extractAll(holder.mainView.unzipLView.unrar_source,
                    holder.mainView.unzipLView.getCurrentParentPath());
        }
    }
}
