package sodu.aonika.comaowayun;

class MoveFilesStarter implements Runnable {
    final MainView outerView;

    MoveFilesStarter(MainView activity) {
        this.outerView = activity;
    }

    /**
     * Passes the active view's selected files and folder to fileManager with no size check or
     * progress dialog.
     */
    public void run() {
        if (this.outerView.gridMode) {
            this.outerView.fileManager.moveFiles(this.outerView.unzipGView.getFilesToPack(false), this.outerView.unzipGView.file, this.outerView.handler);
        } else {
            this.outerView.fileManager.moveFiles(this.outerView.unzipLView.getFilesToPack(false), this.outerView.unzipLView.file, this.outerView.handler);
        }
    }
}
