// Local stand-in for the Dropbox SDK (com.dropbox.client2), written from the app's calls; no network.
package com.dropbox.client2.a;

/** Transfer cancelled; the app never cancels, so the local stand-in never throws it. */
public class c extends a {
	public c(String message) {
		super(message);
	}
}
