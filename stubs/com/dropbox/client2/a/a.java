// Local stand-in for the Dropbox SDK (com.dropbox.client2), written from the app's calls; no network.
package com.dropbox.client2.a;

/** Base of every failure of the stand-in account. */
public class a extends Exception {
	public a(String message) {
		super(message);
	}
}
