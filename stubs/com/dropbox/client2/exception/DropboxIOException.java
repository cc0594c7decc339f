// Local stand-in for the Dropbox SDK (com.dropbox.client2), written from the app's calls; no network.
package com.dropbox.client2.exception;

/** Reading or writing the account folder failed. */
public class DropboxIOException extends DropboxException {
	public DropboxIOException(String message) {
		super(message);
	}
}
