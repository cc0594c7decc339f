package sodu.aonika.comaowayun;

class PackStarter implements Runnable {
    final MainView outerView;

    PackStarter(MainView activity) {
        this.outerView = activity;
    }

    /**
     * Passes the active view's selected files and folder to multiFileTask with no size check or
     * progress dialog.
     */
    public void run() {
        if (this.outerView.isGridView) {
            this.outerView.multiFileTask.execute(this.outerView.unzipGView.getFilesToPack(false), this.outerView.unzipGView.file, this.outerView.handler);
        } else {
            this.outerView.multiFileTask.execute(this.outerView.unzipLView.getFilesToPack(false), this.outerView.unzipLView.file, this.outerView.handler);
        }
    }
}
