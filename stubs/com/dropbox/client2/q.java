// Local stand-in for the Dropbox SDK (com.dropbox.client2), written from the app's calls; no network.
package com.dropbox.client2;

/** Upload progress callback. */
public abstract class q {
	/** Least time in ms between two progress calls. */
	public long a() {
		return 500;
	}

	public abstract void a(long bytes, long total);
}
