/*
 * Gives a bound client the DownloaderService instance that created it, through getService.
 */
package sodu.aonika.comaowayun.cloud.dropbox;

import android.os.Binder;

public class DownloaderBinder extends Binder {
	final DownloaderService service;

	public DownloaderBinder(DownloaderService service) {
		this.service = service;
	}

	DownloaderService getService() {
		return service;
	}
}
