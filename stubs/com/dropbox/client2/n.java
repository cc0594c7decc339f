// Local stand-in for the Dropbox SDK (com.dropbox.client2), written from the app's calls; no network.
package com.dropbox.client2;

/** Thumbnail format. */
public enum n {
	PNG
}
