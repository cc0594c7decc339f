// Local stand-in for the Dropbox SDK (com.dropbox.client2), written from the app's calls; no network.
package com.dropbox.client2.exception;

/** Transfer cancelled; the app never cancels, so the local stand-in never throws it. */
public class DropboxPartialFileException extends DropboxException {
	public DropboxPartialFileException(String message) {
		super(message);
	}
}
