/*
 * Passes Dropbox upload progress, bytes sent and total, to the service's updateProgress;
 * progressInterval asks the client for callbacks no more often than every 500 ms.
 */
package sodu.aonika.comaowayun.cloud.dropbox;

import com.dropbox.client2.ProgressListener;

class UploadProgressListener extends ProgressListener {

    /**
     * An object to track the upload progress in bytes.
     */
    final UploadTask uploadTask;

    UploadProgressListener(UploadTask task)
    {
        uploadTask = task;
    }

    @Override
    public long progressInterval() {
        return 500;
    }

    @Override
    public void onProgress(long bytes, long total) {
        uploadTask.uploadService.updateProgress(bytes, total);
    }

}
