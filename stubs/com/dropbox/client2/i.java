// Local stand-in for the Dropbox SDK (com.dropbox.client2), written from the app's calls; no network.
package com.dropbox.client2;

import java.io.FilterInputStream;
import java.io.InputStream;

/** Stream over a file of the account or over a thumbnail. */
public class i extends FilterInputStream {
	i(InputStream in) {
		super(in);
	}
}
