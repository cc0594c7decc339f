/*
 * Switches the UI into RAR entry selection. It shows the primary button with the select-entries
 * text, plus the secondary and check-all buttons (0 is View.VISIBLE). It then lists the given
 * entries in the active grid or list view with none checked.
 */
package sodu.aonika.comaowayun;

import java.util.ArrayList;

class ShowRarEntriesTask implements Runnable {
    final MainView view;
    private final ArrayList foldedList;

    ShowRarEntriesTask(MainView mainView, ArrayList arrayList) {
        this.view = mainView;
        this.foldedList = arrayList;
    }

    @Override
    public void run() {
        this.view.primaryButton.setVisibility(0);
        this.view.primaryButton.setText(R.string.select_entries_status);
        this.view.secondaryButton.setVisibility(0);
        MainView.checkAllButton.setVisibility(0);
        if (this.view.gridMode) {
            this.view.unzipGView.showRarEntries(this.foldedList);
            this.view.unzipGView.uncheckAllFiles();
            return;
        }
        this.view.unzipLView.showRarEntries(this.foldedList);
        this.view.unzipLView.uncheckAllFiles();
    }
}
