/*
 * Runs as a posted job that picks the closing upload notification from a result code: 0 shows the
 * success title and upload-completed text, and any other code shows the done title with the
 * connection-failed message.
 */
package sodu.aonika.comaowayun.cloud.dropbox;

import sodu.aonika.comaowayun.R;

class ResultToast implements Runnable {

    /**
     * Shows final upload result status.
     */
    final UploadTask uploadTask;
    private final int resultCode;

    ResultToast(UploadTask task, final int res)
    {
        uploadTask = task;
        resultCode = res;
    }

    @Override
    public void run() {
        if (resultCode == 0) {
            uploadTask.uploadService.updateNotification(R.string.upload_notification_success, R.string.upload_notification_upload_completed);
        } else {
            uploadTask.uploadService.updateNotification(R.string.upload_notification_done, R.string.upload_error_connection_failed);
        }
    }

}
