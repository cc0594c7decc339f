package sodu.aonika.comaowayun.cloud.dropbox;

class ListRefresher implements Runnable {

    /**
     * After a finished upload, the current file list is refreshed.
     */
    final UploadTask uploadTask;

    ListRefresher(UploadTask task)
    {
        uploadTask = task;
    }

    /**
     * Runs on mainView's handler, reloading the listing for the folder held in parentPathDbox.
     */
    @Override
    public void run() {
        // Refresh file list
        uploadTask.uploadService.mainView.cloudListView.getFileList(uploadTask.uploadService.mainView.cloudListView.parentPathDbox.path,
                false, true);
    }

}
