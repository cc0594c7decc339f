// Local stand-in for the Dropbox SDK (com.dropbox.client2), written from the app's calls; no network.
// The account is a local folder given to the constructor; the app passes the folder named by the
// "dropbox_folder" preference (see DropboxProvider). Sign-in is not rebuilt.
package com.dropbox.client2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxIOException;
import com.dropbox.client2.exception.DropboxServerException;

import org.apache.commons.io.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The account API. Paths start with "/" and are taken inside the account folder; repeated and
 * trailing slashes are ignored.
 */
public class DropboxAPI {
	private final File root;

	public DropboxAPI(File root) {
		this.root = root;
	}

	File file(String path) {
		return new File(root, path);
	}

	private File existing(String path) throws DropboxException {
		File f = file(path);
		if (!f.exists())
			throw new DropboxServerException(404, path);
		return f;
	}

	/** Metadata of path; with list=true a folder's entry carries its children in contents. */
	public Entry metadata(String path, int fileLimit, String hash, boolean list, String rev)
			throws DropboxException {
		File f = existing(path);
		Entry entry = new Entry();
		entry.path = new File("/" + path).getPath();
		entry.isDir = f.isDirectory();
		entry.bytes = entry.isDir ? 0 : f.length();
		if (entry.isDir && list) {
			entry.contents = new ArrayList<Entry>();
			String[] names = f.list();
			Arrays.sort(names);
			for (String name : names)
				entry.contents.add(metadata(entry.path + "/" + name, 0, null, false, null));
		}
		return entry;
	}

	/** Stream over the file at path. */
	public DropboxInputStream getFileStream(String path, String rev) throws DropboxException {
		File f = existing(path);
		if (f.isDirectory())
			throw new DropboxServerException(404, path);
		try {
			return new DropboxInputStream(new FileInputStream(f));
		} catch (IOException ex) {
			throw new DropboxIOException(ex.toString());
		}
	}

	/** PNG thumbnail of the image at path, its longer side at most size pixels. */
	public DropboxInputStream getThumbnailStream(String path, ThumbSize size, ThumbFormat format) throws DropboxException {
		Bitmap image = BitmapFactory.decodeFile(existing(path).getPath());
		if (image == null)
			throw new DropboxServerException(415, path);
		float scale = Math.min(1f, (float) size.size / Math.max(image.getWidth(), image.getHeight()));
		Bitmap thumb = Bitmap.createScaledBitmap(image, Math.max(1, Math.round(image.getWidth() * scale)),
				Math.max(1, Math.round(image.getHeight() * scale)), true);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		thumb.compress(Bitmap.CompressFormat.PNG, 100, bytes);
		return new DropboxInputStream(new ByteArrayInputStream(bytes.toByteArray()));
	}

	/** Upload of length bytes from is to path, overwriting; nothing is written until upload(). */
	public UploadRequest putFileOverwriteRequest(String path, InputStream is, long length, ProgressListener listener) {
		return new UploadRequest(this, path, is, length, listener);
	}

	/** Creates the folder path. */
	public Entry createFolder(String path) throws DropboxException {
		File f = file(path);
		if (f.exists())
			throw new DropboxServerException(403, path);
		if (!f.mkdirs())
			throw new DropboxIOException("mkdirs " + path);
		return metadata(path, 0, null, false, null);
	}

	/** Deletes the file or folder at path. */
	public void delete(String path) throws DropboxException {
		try {
			FileUtils.forceDelete(existing(path));
		} catch (IOException ex) {
			throw new DropboxIOException(ex.toString());
		}
	}

	/** Copies from to the new path to. */
	public Entry copy(String from, String to) throws DropboxException {
		File source = existing(from);
		File target = file(to);
		if (target.exists())
			throw new DropboxServerException(403, to);
		try {
			if (source.isDirectory())
				FileUtils.copyDirectory(source, target);
			else
				FileUtils.copyFile(source, target);
		} catch (IOException ex) {
			throw new DropboxIOException(ex.toString());
		}
		return metadata(to, 0, null, false, null);
	}

	/** Moves (renames) from to the new path to. */
	public Entry move(String from, String to) throws DropboxException {
		File source = existing(from);
		File target = file(to);
		if (target.exists())
			throw new DropboxServerException(403, to);
		if (!source.renameTo(target))
			throw new DropboxIOException("move " + from);
		return metadata(to, 0, null, false, null);
	}

	/** Link to share the item at path: its file: address. */
	public DropboxLink share(String path) throws DropboxException {
		return new DropboxLink("file://" + existing(path).getAbsolutePath());
	}

	/** Account information. */
	public Account accountInfo() throws DropboxException {
		Account info = new Account();
		info.displayName = root.getName();
		return info;
	}

	/** Metadata of one file or folder of the account. */
	public static class Entry {
		/** Size in bytes (0 for a folder). */
		public long bytes;
		/** True for a folder. */
		public boolean isDir;
		/** Path in the account, starting with "/". */
		public String path;
		/** Children of a folder listed with list=true, else null. */
		public List<Entry> contents;

		/** Name: "/x/y.txt" gives "y.txt", "/" gives "". */
		public String fileName() {
			return path.substring(path.lastIndexOf('/') + 1);
		}

		/** Parent path with a trailing slash: "/x/y.txt" gives "/x/", "/" gives "". */
		public String parentPath() {
			return path.equals("/") ? "" : path.substring(0, path.lastIndexOf('/') + 1);
		}
	}

	/** Account information. */
	public static class Account {
		/** Display name: the name of the account folder. */
		public String displayName;
	}

	/** Link to share an item. */
	public static class DropboxLink {
		public final String url;

		DropboxLink(String url) {
			this.url = url;
		}
	}

	/** Stream over a file of the account or over a thumbnail. */
	public static class DropboxInputStream extends FilterInputStream {
		DropboxInputStream(InputStream in) {
			super(in);
		}
	}

	/** Thumbnail size: the longer side in pixels. */
	public enum ThumbSize {
		ICON_128x128(128);

		final int size;

		ThumbSize(int size) {
			this.size = size;
		}
	}

	/** Thumbnail format. */
	public enum ThumbFormat {
		PNG
	}

	/** One upload, made by putFileOverwriteRequest and run by upload(). */
	public static class UploadRequest {
		private final DropboxAPI api;
		private final String path;
		private final InputStream in;
		private final long length;
		private final ProgressListener listener;

		UploadRequest(DropboxAPI api, String path, InputStream in, long length, ProgressListener listener) {
			this.api = api;
			this.path = path;
			this.in = in;
			this.length = length;
			this.listener = listener;
		}

		/** Writes the stream to the path (parents made, old file replaced) and returns its entry. */
		public Entry upload() throws DropboxException {
			File target = api.file(path);
			target.getParentFile().mkdirs();
			try (OutputStream out = new FileOutputStream(target)) {
				byte[] buffer = new byte[8192];
				long sent = 0, last = 0;
				int count;
				while ((count = in.read(buffer)) > 0) {
					out.write(buffer, 0, count);
					sent += count;
					if (listener != null && System.currentTimeMillis() - last >= listener.progressInterval()) {
						last = System.currentTimeMillis();
						listener.onProgress(sent, length);
					}
				}
			} catch (IOException ex) {
				throw new DropboxIOException(ex.toString());
			}
			return api.metadata(path, 0, null, false, null);
		}
	}
}
