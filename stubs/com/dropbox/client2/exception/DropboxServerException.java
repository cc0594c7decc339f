// Local stand-in for the Dropbox SDK (com.dropbox.client2), written from the app's calls; no network.
package com.dropbox.client2.exception;

/** A refused request; error is the status code: 404 missing, 403 exists already, 415 not an image. */
public class DropboxServerException extends DropboxException {
	public int error;

	public DropboxServerException(int status, String path) {
		super(status + " " + path);
		error = status;
	}
}
