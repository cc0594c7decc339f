// Local stand-in for the Dropbox SDK (com.dropbox.client2), written from the app's calls; no network.
package com.dropbox.client2;

import java.util.List;

/** Metadata of one file or folder of the account. */
public class k {
	/** Size in bytes (0 for a folder). */
	public long a;
	/** True for a folder. */
	public boolean d;
	/** Path in the account, starting with "/". */
	public String g;
	/** Children of a folder listed with list=true, else null. */
	public List<k> n;

	/** Name: "/x/y.txt" gives "y.txt", "/" gives "". */
	public String a() {
		return g.substring(g.lastIndexOf('/') + 1);
	}

	/** Parent path with a trailing slash: "/x/y.txt" gives "/x/", "/" gives "". */
	public String b() {
		return g.equals("/") ? "" : g.substring(0, g.lastIndexOf('/') + 1);
	}

	public String getPath() {
		return g;
	}
}
