package sodu.aonika.comaowayun.cloud.dropbox;

import android.os.Handler;
import android.os.Looper;

import com.dropbox.client2.i;
import com.dropbox.client2.k;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import sodu.aonika.comaowayun.cloud.CloudListView;

/**
 * Drains CloudListView.downloadEntryQueue. Each queued entry pairs with the next
 * downloadEntryPath, so both queues must be filled in the same order and to the same length.
 */
class DownloadRunnable implements Runnable {

	final DownloaderService service;

	DownloadRunnable(DownloaderService service) {
		this.service = service;
	}

	@Override
	public void run() {
		boolean result = true;
		while (CloudListView.downloadEntryQueue.size() > 0) {
			service.resetCounters();
			// peek, not poll: the entry stays at the head of the queue until all its files are
			// written.
			k entry = (k) CloudListView.downloadEntryQueue.peek();
			service.pendingEntries = new ArrayList();
			boolean entryOk = true;
			try {
				k rootEntry = service.apiClient.a(entry.g, 0, null, true,
						null);
				if (rootEntry.d) {
					service.collectEntries(rootEntry);
				} else {
					service.pendingEntries.add(rootEntry);
					service.totalSize += rootEntry.a;
				}
			} catch (com.dropbox.client2.a.a ex) {
				result = entryOk = false;
			}
			// Polled even after a failed listing, so the path queue stays aligned with the entry
			// queue.
			String downloadPath = (String)CloudListView.downloadEntryPath.poll();
			File downloadDir = new File(downloadPath);
			downloadDir.mkdirs();
			byte[] buffer = new byte[4096];
			int bytesRead;
			i is = null;
			for (Object obj : service.pendingEntries) {
				k item = (k) obj;
				// FileOutputStream creates no directories, so the directory from item.b() is made
				// before the file is opened.
				File directory = new File(downloadDir, item.b());
				directory.mkdirs();
				File fileToWrite = new File(downloadDir, item.g);
				service.currentFileDownloaded = 0;
				service.currentFileSize = item.a;
				try {
					service.outputStream = new FileOutputStream(
							fileToWrite);
					is = service.apiClient.a(item.g,
							null);
					// read returns -1 at end of stream, which ends the copy loop.
					while ((bytesRead = is.read(buffer)) > 0) {
						service.outputStream.write(buffer, 0,
								bytesRead);
						service.downloadedBytes += bytesRead;
						service.currentFileDownloaded += bytesRead;
					}
					is.close();
				} catch (FileNotFoundException e) {
					result = entryOk = false;
				} catch (com.dropbox.client2.a.a ex) {
					result = entryOk = false;
				} catch (IOException ioe) {
					result = entryOk = false;
				} finally {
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
				if (CloudListView.moveEntries.remove(entry) && entryOk) {
					try {
						service.apiClient.b(entry.g);
					} catch (com.dropbox.client2.a.a ex) {
						result = false;
					}
				}
				CloudListView.downloadEntryQueue.poll();
			}
		}
		// The completion step touches the UI, so it is posted to the main looper.
		Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(new DownloadCompleteRunnable(this, result));
		service.stopForeground(true);
		service.stopSelf();
	}
}
