// Local stand-in for the Dropbox SDK (com.dropbox.client2), written from the app's calls; no network.
package com.dropbox.client2.a;

/** Reading or writing the account folder failed. */
public class e extends a {
	public e(String message) {
		super(message);
	}
}
