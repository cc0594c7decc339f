package sodu.aonika.comaowayun.cloud.dropbox;

import android.os.Handler;
import android.os.Looper;

import com.dropbox.client2.exception.DropboxFileSizeException;
import com.dropbox.client2.exception.DropboxIOException;
import com.dropbox.client2.exception.DropboxPartialFileException;
import com.dropbox.client2.exception.DropboxServerException;
import com.dropbox.client2.exception.DropboxUnlinkedException;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import sodu.aonika.comaowayun.R;
import sodu.aonika.comaowayun.cloud.CloudListView;

/**
 * Drains the shared upload queues on the calling thread. Whatever the outcome, it posts a result
 * toast and a list refresh, then stops the service.
 */
class UploadTask implements Runnable {

    /**
     * Upload process run in the current thread.
     * The files are uploaded from the queues of {@link CloudListView}.
     */

    final UploadService uploadService;

    UploadTask(final UploadService service)
    {
        uploadService = service;
    }

    @Override
    public void run() {
        // Result codes: 0 success, 1 file too large, 2 no network, 3 any server status, 4
        // canceled, 5 anything else. ResultToast only tells zero from nonzero.
        int resultCode = 0;

        // While we still have files to the upload queue, the process will continue
        try {
            // Only the file queue is tested, but both queues are polled together each pass, so the
            // destination for each root must be queued at the same position as that root.
            while(CloudListView.uploadFileQueue.size() > 0) {
                // Resets the counters for a new upload session
                uploadService.resetCounters();

                String path = CloudListView.uploadPathQueue.poll(); // Destination upload path
                File root = CloudListView.uploadFileQueue.poll(); // Root file/folder to be uploaded
                // Stripping the parent keeps the selected folder's own name in the remote path:
                // root /sdcard/Photos has parent /sdcard, so /sdcard/Photos/a.jpg becomes
                // /Photos/a.jpg.
                String parentPath = root.getParent(); // The path parent path is removed for upload.

                // Collects all files under the root
                final ArrayList<File> files = uploadService.collectFiles(root);
                for (File file : files) {
                    final FileInputStream inputStream = new FileInputStream(file);
                    try {
                        // This removes the parent directory of the file being uploaded from the path, this is to keep the
                        // same folder hierarchy selected for upload.
                        String uploadResultingFilepath = file.getAbsolutePath().substring(parentPath.length());

                        // The upload request is stored in the service.
                        uploadService.uploadSession = uploadService.apiClient.putFileOverwriteRequest(path + "/" + uploadResultingFilepath, inputStream,
                                file.length(), new UploadProgressListener(this));

                        // When no session is returned, the file is skipped silently and the loop goes
                        // on to the next one.
                        if (uploadService.uploadSession != null) {
                            uploadService.uploadSession.upload(); // Starts the upload process.
                        }
                    } finally {
                        inputStream.close();
                    }
                }
            }
        }catch(DropboxUnlinkedException e) {
            // Ends the session without an error notification
        }catch(DropboxFileSizeException e) {
            // File size too large
            uploadService.updateNotification(R.string.upload_notification_failed, R.string.upload_error_file_size_large);
            resultCode = 1;
        }catch (DropboxIOException e) {
            // No network available
            uploadService.updateNotification(R.string.upload_notification_failed, R.string.upload_error_connection_failed);
            resultCode = 2;
        } catch (DropboxServerException e) {
            // Unable to connect to your account
            if (e.error == 401) {
                uploadService.updateNotification(R.string.upload_notification_failed, R.string.upload_error_unauthorized);
                resultCode = 3;
            }
            // Access forbidden
            else if (e.error == 403) {
                uploadService.updateNotification(R.string.upload_notification_failed, R.string.upload_error_unauthorized);
                resultCode = 3;
            }
            // Storage quota exceeded
            else if (e.error == 507) {
                uploadService.updateNotification(R.string.upload_notification_failed, R.string.upload_error_storage_exceeded);
                resultCode = 3;
            } else {
                uploadService.updateNotification(R.string.upload_notification_failed, R.string.upload_notification_failed);
                resultCode = 3;
            }
        }catch (DropboxPartialFileException e) {
            // Upload canceled, reported as a connection failure
            uploadService.updateNotification(R.string.upload_notification_canceled, R.string.upload_error_connection_failed);
            resultCode = 4;
        } catch(Exception e) {
            resultCode = 5;
            uploadService.updateNotification(R.string.upload_notification_failed, R.string.upload_error_connection_failed);
        } finally {
            // Shows the final uploading status
            new Handler(Looper.getMainLooper()).post(new ResultToast(this, resultCode));

            // Refresh file list
            uploadService.mainView.handler.post(new ListRefresher(this));
            // The toast and refresh were only posted, so they run on their loopers after the
            // service has already been stopped here.
            uploadService.stopForeground(true);
            uploadService.stopSelf();
        }
    }
}
