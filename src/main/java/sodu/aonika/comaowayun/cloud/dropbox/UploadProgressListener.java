package sodu.aonika.comaowayun.cloud.dropbox;

class UploadProgressListener extends com.dropbox.client2.q {

    /**
     * An object to track the upload progress in bytes.
     */
    final UploadTask uploadTask;

    UploadProgressListener(UploadTask task)
    {
        uploadTask = task;
    }

    @Override
    public long a() {
        return 500;
    }

    @Override
    public void a(long l, long l1) {
        // Passes both byte counts unchanged to the service's progress display.
        uploadTask.uploadService.updateProgress(l, l1);
    }

}
