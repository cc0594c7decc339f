// Local stand-in for the Dropbox SDK (com.dropbox.client2), written from the app's calls; no network.
package com.dropbox.client2.a;

/** A refused request; b is the status code: 404 missing, 403 exists already, 415 not an image. */
public class g extends a {
	public int b;

	public g(int status, String path) {
		super(status + " " + path);
		b = status;
	}
}
