/*
 * Drains CloudListView's shared download queues one entry at a time. For each entry it fetches the
 * metadata, flattens folders into the service's pendingEntries through collectEntries, and streams
 * every file into the matching local folder. downloadEntryQueue and downloadEntryPath are consumed
 * in step, so each queued entry needs its local target path queued in the same order. When the
 * queue is empty, the completion runnable is posted to the main thread and the service stops
 * itself.
 */
package sodu.aonika.comaowayun.cloud.dropbox;

import android.os.Handler;
import android.os.Looper;

import com.dropbox.client2.DropboxAPI.DropboxInputStream;
import com.dropbox.client2.DropboxAPI.Entry;
import com.dropbox.client2.exception.DropboxException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import sodu.aonika.comaowayun.cloud.CloudListView;

class DownloadRunnable implements Runnable {

	final DownloaderService service;

	DownloadRunnable(DownloaderService service) {
		this.service = service;
	}

	@Override
	public void run() {
		// result turns false once any entry fails and stays false. entryOk is reset for each entry
		// and only decides whether a move may delete the cloud copy.
		boolean result = true;
		while (CloudListView.downloadEntryQueue.size() > 0) {
			service.resetCounters();
			Entry entry = CloudListView.downloadEntryQueue.peek();
			// The counters and the list are reset per entry, so the totals describe the current
			// entry only.
			service.pendingEntries = new ArrayList();
			boolean entryOk = true;
			try {
				Entry rootEntry = service.apiClient.metadata(entry.path, 0, null, true,
						null);
				if (rootEntry.isDir) {
					service.collectEntries(rootEntry);
				} else {
					service.pendingEntries.add(rootEntry);
					service.totalSize += rootEntry.bytes;
				}
			} catch (DropboxException ex) {
				result = entryOk = false;
			}
			// The path is taken even when metadata failed, so the two queues stay aligned.
			String downloadPath = CloudListView.downloadEntryPath.poll();
			File downloadDir = new File(downloadPath);
			downloadDir.mkdirs();
			byte[] buffer = new byte[4096];
			int bytesRead;
			DropboxInputStream is = null;
			for (Object obj : service.pendingEntries) {
				Entry item = (Entry) obj;
				// FileOutputStream creates no directories, so the directory from item.parentPath() is made
				// before the file is opened.
				File directory = new File(downloadDir, item.parentPath());
				directory.mkdirs();
				// item.path is a full remote path, so "/Photos/a.jpg" is written to
				// downloadDir/Photos/a.jpg.
				File fileToWrite = new File(downloadDir, item.path);
				service.currentFileDownloaded = 0;
				service.currentFileSize = item.bytes;
				try {
					service.outputStream = new FileOutputStream(
							fileToWrite);
					is = service.apiClient.getFileStream(item.path,
							null);
					while ((bytesRead = is.read(buffer)) > 0) {
						service.outputStream.write(buffer, 0,
								bytesRead);
						service.downloadedBytes += bytesRead;
						service.currentFileDownloaded += bytesRead;
					}
					is.close();
				} catch (FileNotFoundException e) {
					result = entryOk = false;
				} catch (DropboxException ex) {
					result = entryOk = false;
				} catch (IOException ioe) {
					result = entryOk = false;
				} finally {
					// Each close has its own try, so a failure in one, including a stream that was
					// never opened, does not skip the other.
					try {
						is.close();
					} catch (Exception ex) {
					}
					try {
						service.outputStream.close();
					} catch (Exception ex) {
					}
				}
			}
			// A move to a local folder deletes the cloud entry once all its files are written.
			synchronized (CloudListView.moveEntries) {
				// remove is true only for entries marked as moves, and it clears the mark either
				// way. The cloud copy is deleted only if every file of the entry downloaded.
				if (CloudListView.moveEntries.remove(entry) && entryOk) {
					try {
						service.apiClient.delete(entry.path);
					} catch (DropboxException ex) {
						result = false;
					}
				}
				// The entry leaves the queue head only now, inside the lock, after all its work is
				// done.
				CloudListView.downloadEntryQueue.poll();
			}
		}
		Handler mainHandler = new Handler(Looper.getMainLooper());
		// The handler runs DownloadCompleteRunnable on the main thread, which shows the final
		// notification under the same id.
		mainHandler.post(new DownloadCompleteRunnable(this, result));
		service.stopForeground(true);
		service.stopSelf();
	}
}
