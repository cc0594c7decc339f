package sodu.aonika.comaowayun.cloud;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.dropbox.client2.DropboxAPI.Entry;
import com.dropbox.client2.exception.DropboxException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import sodu.aonika.comaowayun.MainView;
import sodu.aonika.comaowayun.R;
import sodu.aonika.comaowayun.cloud.dropbox.CopyFilesTask;
import sodu.aonika.comaowayun.cloud.dropbox.CreateFolderTask;
import sodu.aonika.comaowayun.cloud.dropbox.DeleteFileTask;
import sodu.aonika.comaowayun.cloud.dropbox.DownloaderService;
import sodu.aonika.comaowayun.cloud.dropbox.DropboxProvider;
import sodu.aonika.comaowayun.cloud.dropbox.ThumbnailHandler;
import sodu.aonika.comaowayun.cloud.dropbox.ThumbnailLoader;
import sodu.aonika.comaowayun.cloud.dropbox.UploadService;
import sodu.aonika.comaowayun.cloud.items.CloudItemViewFactory;
import sodu.aonika.comaowayun.util.FileManager;

/**
 * Lists one folder of the cloud account (R.id.cloud_list_view in main_screen). Row i shows
 * fileList.get(i). Listings are read on a worker thread and shown on the main thread.
 */
public class CloudListView extends ListView implements AdapterView.OnItemClickListener {

	/**
	 * Entries to download and, at the same positions, the local folders they go to. The folder
	 * is queued first, as DownloadRunnable peeks the entry and then polls its folder.
	 */
	public static Queue<Entry> downloadEntryQueue = new ConcurrentLinkedQueue<Entry>();
	public static Queue<String> downloadEntryPath = new ConcurrentLinkedQueue<String>();
	/** Entries still queued for download that are deleted from the cloud once downloaded (a move). */
	public static final Set<Entry> moveEntries = new HashSet<Entry>();
	/** Local files to upload and, at the same positions, the cloud folders they go to (folder first). */
	public static Queue<File> uploadFileQueue = new ConcurrentLinkedQueue<File>();
	public static Queue<String> uploadPathQueue = new ConcurrentLinkedQueue<String>();

	public ArrayList<Entry> fileList;
	/** The entry to rename. */
	public Entry file;
	/** The source of a pending copy or move. */
	public Entry moveCopyFile;
	/** The folder shown. */
	public Entry parentPathDbox = new Entry();
	public boolean atRoot = true;
	/** Listings by folder path ("/" for the root, no trailing slash). */
	public Map<String, Entry> listingCache = new ConcurrentHashMap<String, Entry>();

	private MainView mainView;
	private DropboxProvider provider;
	private FileManager icons;
	private ThumbnailHandler thumbnailDb;
	private final Map<String, Bitmap> thumbnails = new ConcurrentHashMap<String, Bitmap>();
	private boolean showThumbnails;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public CloudListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		parentPathDbox.path = "/";
		parentPathDbox.isDir = true;
		setOnItemClickListener(this);
	}

	public void setMainView(MainView mainView) {
		this.mainView = mainView;
		icons = new FileManager(getResources());
		thumbnailDb = new ThumbnailHandler(mainView);
		thumbnailDb.open();
	}

	/** Shows the folder last shown (the root at first), read afresh. */
	public void initCloudListView(CloudProvider cloudProvider) {
		provider = (DropboxProvider) cloudProvider;
		if (!cloudProvider.connected) {
			new CloudDialogs(mainView).showMessage(mainView.getString(R.string.error_title),
					mainView.getString(R.string.cloud_not_linked));
			return;
		}
		getFileList(parentPathDbox.path, false, false);
	}

	/**
	 * Lists path. fromCache takes a cached listing if there is one; false reads afresh and empties
	 * the cache. keepPosition keeps the scroll position.
	 */
	public void getFileList(final String path, final boolean fromCache, final boolean keepPosition) {
		if (!fromCache)
			listingCache.clear();
		final Entry cached = listingCache.get(new File("/" + path).getPath());
		new Thread() {
			@Override
			public void run() {
				Entry listing = cached;
				try {
					if (listing == null)
						listing = DropboxProvider.api.metadata(path, 0, null, true, null);
					for (Entry entry : listing.contents) {
						Bitmap thumb = icons.iconForPath(entry.path, entry.isDir) == FileManager.imageIcon
								&& !thumbnails.containsKey(entry.path) ? thumbnail(entry) : null;
						if (thumb != null)
							thumbnails.put(entry.path, thumb);
					}
				} catch (DropboxException ex) {
					listing = null;
				}
				final Entry result = listing;
				handler.post(new Runnable() {
					@Override
					public void run() {
						showListing(result, keepPosition);
					}
				});
			}
		}.start();
	}

	private void showListing(Entry listing, boolean keepPosition) {
		if (listing == null) {
			showError();
			return;
		}
		parentPathDbox = listing;
		atRoot = listing.path.equals("/");
		listingCache.put(listing.path, listing);
		fileList = new ArrayList<Entry>(listing.contents);
		fillFileListAdapter(true, keepPosition, true);
		if (isShown())
			mainView.setTitle(listing.path);
	}

	/** Thumbnail of an image entry, from the local cache or else fetched and cached. */
	private Bitmap thumbnail(Entry entry) {
		String local = thumbnailDb.getLocalThumbnailPath(entry.path);
		if (local != null)
			return BitmapFactory.decodeFile(local);
		Bitmap thumb = new ThumbnailLoader().fetchThumbnail(provider, entry);
		if (thumb != null) {
			File out = new File(getContext().getCacheDir(), "cloud_thumb_" + Integer.toHexString(entry.path.hashCode()) + ".png");
			try (FileOutputStream os = new FileOutputStream(out)) {
				thumb.compress(Bitmap.CompressFormat.PNG, 100, os);
				thumbnailDb.addThumbnailPath(out.getPath(), entry.path);
			} catch (IOException ex) {
				// the thumbnail is shown, only not kept
			}
		}
		return thumb;
	}

	/** Rebuilds the rows from fileList; sort puts folders first, then names A-Z. */
	public void fillFileListAdapter(boolean sort, boolean keepPosition, boolean showThumbnails) {
		if (sort)
			Collections.sort(fileList, new Comparator<Entry>() {
				@Override
				public int compare(Entry one, Entry two) {
					return one.isDir != two.isDir ? (one.isDir ? -1 : 1) : one.fileName().compareToIgnoreCase(two.fileName());
				}
			});
		int position = getFirstVisiblePosition();
		this.showThumbnails = showThumbnails;
		setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return fileList.size();
			}

			@Override
			public Object getItem(int position) {
				return fileList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				Entry entry = fileList.get(position);
				Bitmap thumb = CloudListView.this.showThumbnails ? thumbnails.get(entry.path) : null;
				return CloudItemViewFactory.buildView(getContext(),
						thumb != null ? thumb : icons.iconForPath(entry.path, entry.isDir), entry.fileName(),
						entry.isDir ? "" : Formatter.formatFileSize(getContext(), entry.bytes));
			}
		});
		if (keepPosition)
			setSelection(position);
	}

	/** A folder opens; a file shows its context menu. */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Entry entry = fileList.get(position);
		if (entry.isDir)
			getFileList(entry.path, true, false);
		else
			showContextMenuForChild(view);
	}

	public void upFolder() {
		if (!atRoot)
			getFileList(parentPathDbox.parentPath(), true, false);
	}

	public void goToHomeFolder() {
		getFileList("/", true, false);
	}

	private void refresh() {
		getFileList(parentPathDbox.path, false, true);
	}

	private void showError() {
		new CloudDialogs(mainView).showMessage(mainView.getString(R.string.error_title),
				mainView.getString(R.string.dropbox_failed_message));
	}

	public void createFolder(String name) {
		new CreateFolderTask(DropboxProvider.api, parentPathDbox.path + "/" + name, mainView) {
			@Override
			protected void onFolderCreated(Void result) {
				super.onFolderCreated(result);
				refresh();
			}
		}.execute((Void[]) null);
	}

	/**
	 * An entry still waiting in the download queue (a move to a local folder) is deleted by
	 * DownloadRunnable once all its files are written.
	 */
	public void deleteFile(Entry entry) {
		synchronized (moveEntries) {
			if (downloadEntryQueue.contains(entry)) {
				moveEntries.add(entry);
				return;
			}
		}
		new DeleteFileTask(DropboxProvider.api, entry.path, mainView) {
			@Override
			protected void onDeleted(Void result) {
				super.onDeleted(result);
				refresh();
			}
		}.execute((Void[]) null);
	}

	/** Sends the entry's share link. */
	public void shareFile(Entry entry) {
		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, entry.fileName());
			intent.putExtra(Intent.EXTRA_TEXT, DropboxProvider.api.share(entry.path).url);
			mainView.startActivity(Intent.createChooser(intent, mainView.getString(R.string.share_via)));
		} catch (DropboxException ex) {
			showError();
		}
	}

	/** Asks for a new name for file and renames it in its folder. */
	public void showRenameDialog() {
		final Entry target = file;
		final EditText nameInput = new EditText(mainView);
		nameInput.setText(target.fileName());
		new AlertDialog.Builder(mainView).setTitle(R.string.rename_file_title).setView(nameInput)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						new MoveTask().execute(target.path, target.parentPath() + nameInput.getText());
					}
				})
				.setNegativeButton(android.R.string.cancel, null).show();
	}

	/** Moves moveCopyFile into the folder shown. */
	public void moveFile() {
		new MoveTask().execute(moveCopyFile.path, parentPathDbox.path + "/" + moveCopyFile.fileName());
	}

	/** Copies moveCopyFile into the folder shown. */
	public void copyFile() {
		new CopyFilesTask(mainView, DropboxProvider.api, this).execute(
				new String[] { moveCopyFile.path, moveCopyFile.fileName(), parentPathDbox.path });
	}

	/** Downloads moveCopyFile into localDir. */
	public void copyCloudToLocal(String localDir) {
		download(moveCopyFile, localDir);
	}

	/** Downloads the entry of row position into the Download folder; runs on a worker thread. */
	public void downloadFile(int position) {
		download(fileList.get(position),
				new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS).getPath());
	}

	private void download(Entry entry, String localDir) {
		downloadEntryPath.add(localDir);
		downloadEntryQueue.add(entry);
		mainView.startService(new Intent(mainView, DownloaderService.class));
	}

	/** Uploads a local file or folder into the folder shown. */
	public void copyLocalToCloud(File localFile) {
		uploadPathQueue.add(parentPathDbox.path);
		uploadFileQueue.add(localFile);
		mainView.startService(new Intent(mainView, UploadService.class));
	}

	/** Moves or renames paths[0] to paths[1], then lists the folder shown again. */
	private class MoveTask extends AsyncTask<String, Void, Entry> {
		@Override
		protected Entry doInBackground(String... paths) {
			try {
				return DropboxProvider.api.move(paths[0], paths[1]);
			} catch (DropboxException ex) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(Entry result) {
			if (result == null)
				showError();
			else
				refresh();
		}
	}
}
