/*
 * Extracts the checked RAR entries by passing the active grid or list view's unrar_source, target
 * folder and selected files to view.rarExtractor.extractSelected, on whatever thread runs this.
 */
package sodu.aonika.comaowayun;

class RarExtractTask implements Runnable {
    final MainView view;

    RarExtractTask(MainView mainView) {
        this.view = mainView;
    }

    @Override
    public void run() {
        if (this.view.gridMode) {
            this.view.rarExtractor.extractSelected(this.view.unzipGView.unrar_source, this.view.unzipGView.getExtractToFolder(), this.view.unzipGView.getFilesToExtract());
        } else {
            this.view.rarExtractor.extractSelected(this.view.unzipLView.unrar_source, this.view.unzipLView.getExtractToFolder(), this.view.unzipLView.getFilesToExtract());
        }
    }
}
