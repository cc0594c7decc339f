// Local stand-in for the Dropbox SDK (com.dropbox.client2), written from the app's calls; no network.
package com.dropbox.client2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** One upload, made by a_2 and run by a(). */
public class p {
	private final a_2 api;
	private final String path;
	private final InputStream in;
	private final long length;
	private final q listener;

	p(a_2 api, String path, InputStream in, long length, q listener) {
		this.api = api;
		this.path = path;
		this.in = in;
		this.length = length;
		this.listener = listener;
	}

	/** Writes the stream to the path (parents made, old file replaced) and returns its entry. */
	public k a() throws com.dropbox.client2.a.a {
		File target = api.file(path);
		target.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(target)) {
			byte[] buffer = new byte[8192];
			long sent = 0, last = 0;
			int count;
			while ((count = in.read(buffer)) > 0) {
				out.write(buffer, 0, count);
				sent += count;
				if (listener != null && System.currentTimeMillis() - last >= listener.a()) {
					last = System.currentTimeMillis();
					listener.a(sent, length);
				}
			}
		} catch (IOException ex) {
			throw new com.dropbox.client2.a.e(ex.toString());
		}
		return api.a(path, 0, null, false, null);
	}
}
