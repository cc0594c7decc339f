// Local stand-in for the Dropbox SDK (com.dropbox.client2), written from the app's calls; no network.
package com.dropbox.client2;

/** Thumbnail size: the longer side in pixels. */
public enum o {
	ICON_128x128(128);

	final int size;

	o(int size) {
		this.size = size;
	}
}
