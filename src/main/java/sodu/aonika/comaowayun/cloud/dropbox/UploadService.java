/*
 * A foreground service that runs uploads. Each start command picks up the current client and main
 * view, posts an ongoing notification, and queues an UploadTask on one static worker thread shared
 * by all instances, so passes run in the order they were started. The counters, apiClient and
 * uploadSession are package-visible state for the upload work. updateProgress rewrites the
 * notification text with a percentage, and updateNotification replaces it with a final message
 * that can be dismissed.
 */
package sodu.aonika.comaowayun.cloud.dropbox;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.DropboxAPI.UploadRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import sodu.aonika.comaowayun.MainView;
import sodu.aonika.comaowayun.R;

public class UploadService extends Service {
	/**
	 * Returned from onBind, so bound clients can reach this instance.
	 */
	private final IBinder binder = new UploadBinder(this);
	/*
	 * Notification variables
	 */
	private NotificationManager notificationManager;
	/**
	 * A fixed id, so every update replaces the one notification instead of adding another.
	 */
	private final int notificationId = 2;
	private Notification notification;
	private PendingIntent contentIntent;
	/*
	 * Upload progress variables
	 */
	public long totalSize;
	/**
	 * Progress counters for the upload work, and resetCounters zeroes all of them together with
	 * totalSize.
	 */
	public long bytesSent;
	public long bytesTotal;
	public long bytesRemaining;

	DropboxAPI apiClient;
	UploadRequest uploadSession;
	MainView mainView;
	/** Runs the upload passes one after another, as they share CloudListView's queues. */
	private static final Executor worker = Executors.newSingleThreadExecutor();

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The client is read from DropboxProvider.api on every start.
		apiClient = DropboxProvider.api;
		mainView = MainView.mainView;
		showForegroundNotification();
		startUpload(intent, startId);
		// If the process is killed after this point, the system restarts the service and delivers
		// the last intent again, which queues another pass.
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

	@SuppressWarnings("deprecation")
	private void showForegroundNotification() {
		contentIntent = PendingIntent.getActivity(this, 0, new Intent(this,
				MainView.class), 0);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification(R.drawable.icon,
				getString(R.string.upload_started_message),
				System.currentTimeMillis());
		// The text reads "0 %" until the first updateProgress call.
		notification.setLatestEventInfo(this,
				getString(R.string.upload_started_message), "0" + " %",
				contentIntent);
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		startForeground(notificationId, notification);
	}

	@SuppressWarnings("deprecation")
	void updateProgress(long bytesSent, long bytesTotal) {
		// Example: 512 of 2048 bytes gives 0.25 * 100 = 25, shown as "25% complete". The cast
		// truncates, so 2047 of 2048 shows 99.
		String progress = String
				.valueOf((int) (((double) bytesSent / (double) bytesTotal) * 100));
		progress += "% complete";
		notification.setLatestEventInfo(this,
				getString(R.string.upload_started_message), progress,
				contentIntent);
		notificationManager.notify(notificationId, this.notification);
	}

	/**
	 * Returns every regular file under file, descending into subfolders, and adds their sizes to
	 * totalSize. When file is itself a regular file, totalSize is set to its length rather than
	 * added to. The recursion only enters directories, so that assignment happens only on a
	 * top-level call.
	 */
	ArrayList collectFiles(File file) {
		ArrayList<File> list = new ArrayList<File>();
		if (file.isFile()) {
			this.totalSize = file.length();
			list.add(file);
		} else {
			for (File f : file.listFiles()) {
				if (f.isDirectory()) {
					list.addAll(collectFiles(f));
				} else {
					list.add(f);
					this.totalSize += f.length();
				}
			}
		}
		return list;
	}

	private void startUpload(Intent intent, int startId) {
		final UploadTask r = new UploadTask(this);
		// The single-thread executor makes a new pass wait until earlier passes finish.
		worker.execute(r);
	}

	/**
	 * getText keeps any styling in the resources; updateProgress replaces this text on its next
	 * call. The final notification can be dismissed.
	 */
	void updateNotification(int title, int description) {
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		this.notification.setLatestEventInfo(UploadService.this, getText(title),
				getText(description), contentIntent);
		notificationManager.notify(notificationId, this.notification);
	}

	final void resetCounters() {
		totalSize = 0;
		bytesSent = 0;
		bytesTotal = 0;
		bytesRemaining = 0;
	}
	
	public void setMainView(MainView mainView) {
		this.mainView = mainView;
	}
}
