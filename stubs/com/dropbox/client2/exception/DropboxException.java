// Local stand-in for the Dropbox SDK (com.dropbox.client2), written from the app's calls; no network.
package com.dropbox.client2.exception;

/** Base of every failure of the stand-in account. */
public class DropboxException extends Exception {
	public DropboxException(String message) {
		super(message);
	}
}
