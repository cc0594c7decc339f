package sodu.aonika.comaowayun.cloud.dropbox;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.DropboxAPI.Entry;
import com.dropbox.client2.exception.DropboxException;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import sodu.aonika.comaowayun.MainView;
import sodu.aonika.comaowayun.R;

/**
 * Foreground service that runs one download pass on a worker thread. Its progress counters are
 * public so a client holding the service through DownloaderBinder can read them.
 */
public class DownloaderService extends Service {
	private final IBinder binder = new DownloaderBinder(this);
	/*
	 * Notification variables
	 */
	private NotificationManager notificationManager;
	private int notificationId = 44;
	private Notification notification;
	private PendingIntent contentIntent;
	/*
	 * Progress bar variables
	 */
	public long totalSize;
	public long downloadedBytes;
	public long currentFileDownloaded;
	public long currentFileSize;

	DropboxAPI apiClient;
	FileOutputStream outputStream;
	ArrayList pendingEntries;
	MainView mainView;
	/** Runs the download passes one after another, as they share CloudListView's queues. */
	private static final Executor worker = Executors.newSingleThreadExecutor();

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The client is read from DropboxProvider.api on every start, so the pass uses whatever
		// session is set there at that moment.
		apiClient = DropboxProvider.api;
		mainView = MainView.mainView;
		showForegroundNotification();
		startDownload(intent, startId);
		// If the process is killed, the system restarts the service and redelivers this intent.
		return START_REDELIVER_INTENT;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	private void showForegroundNotification() {
		contentIntent = PendingIntent.getActivity(this, 1, new Intent(this,
				MainView.class), 0);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification(R.drawable.icon,
				getString(R.string.download_started_message),
				System.currentTimeMillis());
		notification.setLatestEventInfo(this,
				getString(R.string.app_name),
				getString(R.string.download_started_message), contentIntent);
		// With FLAG_ONGOING_EVENT set, the user cannot swipe the notification away while the
		// worker thread runs.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		startForeground(notificationId, notification);
	}

	/**
	 * Flattens a listing into pendingEntries and adds each queued entry's bytes to totalSize. Entries
	 * with isDir set are fetched again and walked recursively. When contents is null, incoming itself is
	 * queued as a single entry.
	 */
	void collectEntries(Entry incoming) throws DropboxException {
		if (incoming.contents != null) {
			for (Entry entry : incoming.contents) {
				if (entry.isDir) {
					collectEntries(apiClient.metadata(
							entry.path, 0, null, true, null));
				} else {
					pendingEntries.add(entry);
					totalSize += entry.bytes;
				}
			}
		} else {
			if (incoming != null) {
				pendingEntries.add(incoming);
				totalSize += incoming.bytes;
			}
		}
	}

	private void startDownload(Intent intent, int startId) {
		final DownloadRunnable r = new DownloadRunnable(this);
		worker.execute(r);
	}

	/**
	 * title and description are string resource ids. Reusing notificationId replaces the ongoing
	 * notification instead of adding a second one; the final one can be dismissed.
	 */
	void updateNotification(int title, int description) {
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		this.notification.setLatestEventInfo(DownloaderService.this,
				getString(title), getString(description), contentIntent);
		notificationManager.notify(notificationId, this.notification);
	}

	/**
	 * Called before each queued entry, so the totals describe one entry at a time, not the whole
	 * queue.
	 */
	final void resetCounters() {
		totalSize = 0;
		downloadedBytes = 0;
		currentFileSize = 0;
		currentFileDownloaded = 0;
	}
	
	public void setMainView(MainView mainView) {
		this.mainView = mainView;
	}
}
