// Local stand-in for the Dropbox SDK (com.dropbox.client2), written from the app's calls; no network.
package com.dropbox.client2.a;

/** File too large; the local stand-in has no size limit and never throws it. */
public class b extends a {
	public b(String message) {
		super(message);
	}
}
