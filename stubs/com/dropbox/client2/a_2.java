// Local stand-in for the Dropbox SDK (com.dropbox.client2), written from the app's calls; no network.
// The account is a local folder given to the constructor; the app passes the folder named by the
// "dropbox_folder" preference (see DropboxProvider). Sign-in is not rebuilt.
package com.dropbox.client2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.apache.commons.io.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The account API. Paths start with "/" and are taken inside the account folder; repeated and
 * trailing slashes are ignored.
 */
public class a_2 {
	private final File root;

	public a_2(File root) {
		this.root = root;
	}

	File file(String path) {
		return new File(root, path);
	}

	private File existing(String path) throws com.dropbox.client2.a.a {
		File f = file(path);
		if (!f.exists())
			throw new com.dropbox.client2.a.g(404, path);
		return f;
	}

	/** Metadata of path; with list=true a folder's entry carries its children in n. */
	public k a(String path, int fileLimit, String hash, boolean list, String rev)
			throws com.dropbox.client2.a.a {
		File f = existing(path);
		k entry = new k();
		entry.g = new File("/" + path).getPath();
		entry.d = f.isDirectory();
		entry.a = entry.d ? 0 : f.length();
		if (entry.d && list) {
			entry.n = new ArrayList<k>();
			String[] names = f.list();
			Arrays.sort(names);
			for (String name : names)
				entry.n.add(a(entry.g + "/" + name, 0, null, false, null));
		}
		return entry;
	}

	/** Stream over the file at path. */
	public i a(String path, String rev) throws com.dropbox.client2.a.a {
		File f = existing(path);
		if (f.isDirectory())
			throw new com.dropbox.client2.a.g(404, path);
		try {
			return new i(new FileInputStream(f));
		} catch (IOException ex) {
			throw new com.dropbox.client2.a.e(ex.toString());
		}
	}

	/** PNG thumbnail of the image at path, its longer side at most size pixels. */
	public i a(String path, o size, n format) throws com.dropbox.client2.a.a {
		Bitmap image = BitmapFactory.decodeFile(existing(path).getPath());
		if (image == null)
			throw new com.dropbox.client2.a.g(415, path);
		float scale = Math.min(1f, (float) size.size / Math.max(image.getWidth(), image.getHeight()));
		Bitmap thumb = Bitmap.createScaledBitmap(image, Math.max(1, Math.round(image.getWidth() * scale)),
				Math.max(1, Math.round(image.getHeight() * scale)), true);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		thumb.compress(Bitmap.CompressFormat.PNG, 100, bytes);
		return new i(new ByteArrayInputStream(bytes.toByteArray()));
	}

	/** Upload of length bytes from is to path, overwriting; nothing is written until p.a(). */
	public p a(String path, InputStream is, long length, q listener) {
		return new p(this, path, is, length, listener);
	}

	/** Creates the folder path. */
	public k a(String path) throws com.dropbox.client2.a.a {
		File f = file(path);
		if (f.exists())
			throw new com.dropbox.client2.a.g(403, path);
		if (!f.mkdirs())
			throw new com.dropbox.client2.a.e("mkdirs " + path);
		return a(path, 0, null, false, null);
	}

	/** Deletes the file or folder at path. */
	public void b(String path) throws com.dropbox.client2.a.a {
		try {
			FileUtils.forceDelete(existing(path));
		} catch (IOException ex) {
			throw new com.dropbox.client2.a.e(ex.toString());
		}
	}

	/** Copies from to the new path to. */
	public k c(String from, String to) throws com.dropbox.client2.a.a {
		File source = existing(from);
		File target = file(to);
		if (target.exists())
			throw new com.dropbox.client2.a.g(403, to);
		try {
			if (source.isDirectory())
				FileUtils.copyDirectory(source, target);
			else
				FileUtils.copyFile(source, target);
		} catch (IOException ex) {
			throw new com.dropbox.client2.a.e(ex.toString());
		}
		return a(to, 0, null, false, null);
	}

	/** Moves (renames) from to the new path to. */
	public k d(String from, String to) throws com.dropbox.client2.a.a {
		File source = existing(from);
		File target = file(to);
		if (target.exists())
			throw new com.dropbox.client2.a.g(403, to);
		if (!source.renameTo(target))
			throw new com.dropbox.client2.a.e("move " + from);
		return a(to, 0, null, false, null);
	}

	/** Link to share the item at path: its file: address. */
	public String e(String path) throws com.dropbox.client2.a.a {
		return "file://" + existing(path).getAbsolutePath();
	}

	/** Account information. */
	public b b() throws com.dropbox.client2.a.a {
		b info = new b();
		info.b = root.getName();
		return info;
	}
}
