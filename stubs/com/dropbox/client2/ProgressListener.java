// Local stand-in for the Dropbox SDK (com.dropbox.client2), written from the app's calls; no network.
package com.dropbox.client2;

/** Upload progress callback. */
public abstract class ProgressListener {
	/** Least time in ms between two progress calls. */
	public long progressInterval() {
		return 500;
	}

	public abstract void onProgress(long bytes, long total);
}
