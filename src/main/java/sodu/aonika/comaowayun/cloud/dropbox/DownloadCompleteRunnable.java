/*
 * Runs on the main looper after a download pass. It refreshes the file list if a main view is
 * attached, then replaces the service's notification with a success or failure message chosen by
 * the pass result.
 */
package sodu.aonika.comaowayun.cloud.dropbox;

import sodu.aonika.comaowayun.R;

class DownloadCompleteRunnable implements Runnable {

	final DownloadRunnable downloader;
	private final boolean success;

	DownloadCompleteRunnable(DownloadRunnable outterClass, boolean result) {
		this.downloader = outterClass;
		this.success = result;
	}

	@Override
	public void run() {
		// mainView can be null when no screen is attached, and then the refresh is skipped.
		if (downloader.service.mainView != null) {
			downloader.service.mainView.refreshList();
		}
		if (success) {
			downloader.service.updateNotification(
					R.string.download_success_title,
					R.string.download_success_message);
		} else {
			downloader.service.updateNotification(R.string.download_failed_title,
					R.string.dropbox_failed_message);
		}
	}
}
