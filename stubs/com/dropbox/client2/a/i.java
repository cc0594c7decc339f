// Local stand-in for the Dropbox SDK (com.dropbox.client2), written from the app's calls; no network.
package com.dropbox.client2.a;

/** Not linked; never thrown here, as the app builds a_2 only once its account folder is set. */
public class i extends a {
	public i(String message) {
		super(message);
	}
}
