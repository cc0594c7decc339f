// Local stand-in for the Dropbox SDK (com.dropbox.client2), written from the app's calls; no network.
package com.dropbox.client2;

/** Account information. */
public class b {
	/** Display name: the name of the account folder. */
	public String b;
}
