/*
 * A ListView that shows a folder's files or an archive's entries. Taps open folders, go up a
 * level, or ask MainView for the dialog that matches the file's type, and rows can be dragged out
 * toward the folders list. Listings are built on a ListFileLoader thread, new adapters are handed
 * over through a posted SetAdapterRunnable, and thumbnails come back from ThumbnailLoaderThread
 * through photoLoaded. Navigation state is shared across file, fileList, level, position and
 * MainView.backMove, so entering a folder pushes an entry for its parent and going up pops one to
 * restore the row. Taps, drags and refreshes dereference mainView, so setMainView must be called
 * before they happen.
 */
package sodu.aonika.comaowayun;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

import net.lingala.zip4j.model.FileHeader;

import sodu.aonika.comaowayun.appitem.AppListAdapter;
import sodu.aonika.comaowayun.appitem.FileItem;
import sodu.aonika.comaowayun.tablet.ui.ClickCallback;
import sodu.aonika.comaowayun.tablet.ui.ItemCallback;
import sodu.aonika.comaowayun.tablet.ui.Selectable;
import sodu.aonika.comaowayun.tablet.ui.placeslist.TabletExpListView;
import sodu.aonika.comaowayun.util.AppVariables;
import sodu.aonika.comaowayun.util.FileEntry;
import sodu.aonika.comaowayun.util.FileManager;
import sodu.aonika.comaowayun.util.OperationState;
import sodu.aonika.comaowayun.util.rar.RarEntry;

public class UnZIPListView extends ListView implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	/**
	 * Static, so it is shared by every instance; changeDragState toggles it and onTouchEvent reads
	 * it on ACTION_DOWN.
	 */
	public static boolean DRAG_AND_DROP = false;
	public static String DROP_OPERATION;
	MainView mainView;
	public SharedPreferences sharedPref;
	private String sdCardPath;

	public final static int SLIDE_LEFT = 2;
	public final static int SLIDE_RIGHT = 1;
	public final static int FLING = 0;

	public ArrayList<File> fileList;
	public ArrayList<File> oldFileList;
	/**
	 * Holds the tapped entry, or after navigation the current folder; later methods branch on
	 * whether it is a file or a directory.
	 */
	public volatile File file; // current folder or file selected
	static boolean listLoading = false;
	/**
	 * addFooterView throws only when this is 1 or 2; it starts at -1.
	 */
	private int removeMode = -1;
	ArrayList fileListBackup = new ArrayList();
	/**
	 * Field initializers run after the ListView constructor returns, so getResources is already
	 * usable here.
	 */
	FileManager fileManager = new FileManager(getResources());
	public AppListAdapter adapter;
	/**
	 * Starts at 1 for the storage root, or 2 for the AndroZip folder; entering a folder adds one,
	 * and upFolder subtracts one but never goes below 0.
	 */
	public volatile int level = 0;
	public int position = 0;
	public int lastVisiblePos = 0;
	public String unzip_source = null;
	public String unrar_source = null;
	public String ungzip_source = null;
	public String unbzip_source = null;
	public String untar_source = null;
	public String unlzma_source = null;
	private String lastPath = null;
	private OperationState viewState = OperationState.NEUTRAL_STATE;
	public boolean checkAll = false;
	private boolean scrollActive = false;
	/**
	 * Counts onScroll callbacks since the last loader start; startPhotoLoader resets it to 1 only
	 * when AppVariables.isUpgraded is set.
	 */
	byte scrollCount = 1;
	private boolean busy = false;
	public static boolean showThumb = true;
	boolean selectMode;
	AppListAdapter checkedAdapter;
	public ArrayList selectedFileList;
	/**
	 * onScroll clears this before starting a loader, and this class never sets it back to true.
	 */
	boolean idle = true;
	private volatile boolean loading = false;
	Bitmap thumbBitmap;

	public UnZIPListView(Context context) {
		super(context);
		init();
	}

	public UnZIPListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public UnZIPListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		setOnItemClickListener(this);
		setSmoothScrollbarEnabled(true);
		setOnScrollListener(this);
		thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.apk_ic);
		// The apk icon is decoded once and scaled, unfiltered, to a square of FileItem.iconSize on
		// each side.
		thumbBitmap = Bitmap.createScaledBitmap(thumbBitmap,  FileItem.iconSize, FileItem.iconSize, false);
		// AppVariables.busy picks the start folder: the storage root at level 1, or its AndroZip
		// subfolder at level 2 with file set to that folder.
		if (!AppVariables.busy) {
			level = 1;
			startListView(sdCardPath, level, 0);
		} else {
			file = new File(sdCardPath + "/AndroZip");
			level = 2;
			startListView(sdCardPath + "/AndroZip", level, 0);
		}
	}

	public void startListView(String folder, int level, int scroll) {
		setFastScrollEnabled(showThumb);
		// If the remembered file was deleted, step up to its parent so later getParent and
		// isDirectory calls have a real path; this steps up only one level.
		if (file != null && !file.exists()) {
			file = file.getParentFile();
		}
		this.level = level;
		fillFileListAdapter(folder, true, scroll, false);
	}

	public void fillFileListAdapter(String path, boolean isFirst, int scroll,
			boolean isUp) {
		// Each call starts a new loader thread, and nothing here stops an earlier one, so
		// overlapping calls run at the same time.
		new ListFileLoader(this, path, scroll, isUp, isFirst).start();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// In select mode a tap only toggles that row's check, leaving file and position unchanged.
		if (!selectMode)
			file = fileList.get(position);
		if (!selectMode)
			this.position = position;
		if (selectMode) {
			FileItem fi = (FileItem) adapter.getItem(position);
			fi.checked = fi.checked ? false : true;
			adapter.notifyDataSetChanged();
		} else {
			String lowerName = file.getName().toLowerCase();
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file),
					fileManager.mimeTypeOf(file.getName()));
			Intent data = mainView.getIntent();
			// When started for GET_CONTENT, picking a file returns its file URI and finishes, so
			// nothing below runs.
			if (data != null && data.getAction() != null
					&& data.getAction().equals(Intent.ACTION_GET_CONTENT)
					&& file.isFile()) {
				mainView.setResult(Activity.RESULT_OK, intent);
				mainView.finish();
				return;
			}

			// A tap on row 0 goes up one folder when the file has a parent other than "." and
			// level is not 0; getFilesToPack also skips row 0.
			if (position == 0 && file.getParent() != null
					&& !file.getParent().equals(".") && (level != 0)) {
				if (MainView.IS_PHONE && mainView.titleProgressBar != null)
					mainView.titleProgressBar.setVisibility(View.VISIBLE);
				upFolder();
			}

			else if (lowerName.endsWith(".zip") || lowerName.endsWith(".jar")
					|| lowerName.endsWith(".war") || lowerName.endsWith(".ear")) {
				if (MainView.viewState == OperationState.NEUTRAL_STATE) {
					mainView.fileDialogs(0);
					unzip_source = file.getAbsolutePath();
				}
			} else if (lowerName.endsWith(".apk")) {
				if (MainView.viewState == OperationState.NEUTRAL_STATE) {
					mainView.fileDialogs(17);
					unzip_source = file.getAbsolutePath();

				}
			} else if (lowerName.endsWith(".rar")) {
				if (MainView.viewState == OperationState.NEUTRAL_STATE) {
					unrar_source = file.getAbsolutePath();
					mainView.fileDialogs(6);
				}
			} else if (lowerName.endsWith(".7z")) {
				if (MainView.viewState == OperationState.NEUTRAL_STATE) {
					unlzma_source = file.getAbsolutePath();
					mainView.fileDialogs(16);
				}
			}

			else if (lowerName.endsWith(".tar")) {
				if (MainView.viewState == OperationState.NEUTRAL_STATE) {
					untar_source = file.getAbsolutePath();
					// The tar branch also records the last visible row before opening its dialog.
					lastVisiblePos = getLastVisiblePosition();
					mainView.fileDialogs(11);
				}
			} else if (lowerName.endsWith(".gz") || lowerName.endsWith(".tgz")
					|| lowerName.endsWith(".gzip")) {
				if (MainView.viewState == OperationState.NEUTRAL_STATE) {
					mainView.fileDialogs(10);
					ungzip_source = file.getAbsolutePath();
				}
			} else if (lowerName.endsWith(".bz") || lowerName.endsWith(".bz2")) {
				if (MainView.viewState == OperationState.NEUTRAL_STATE) {
					mainView.fileDialogs(18);
					unbzip_source = file.getAbsolutePath();
				}
			} else {
				if (file.isFile() && !(file.getName().endsWith(".zip"))) {

					if (MainView.viewState == OperationState.NEUTRAL_STATE)
						mainView.fileDialogs(2);
				} else if (file.isDirectory()) {
					// The pushed entry stores the parent folder, the level before the move and the
					// tapped row, so going back can restore that row.
					FileEntry backUp = new FileEntry();
					backUp.file = file.getParentFile();
					backUp.type = level;
					backUp.name = backUp.file.getAbsolutePath();
					backUp.index = this.position;
					mainView.backMove.push(backUp);
					oldFileList = fileList;
					// The new listing is built here on the UI thread, and then the loader is
					// started with an empty path.
					fileList = fileManager.listDirectory(file.getAbsolutePath());
					level++;
					if (MainView.IS_PHONE && mainView.titleProgressBar != null)
						mainView.titleProgressBar.setVisibility(View.VISIBLE);
					fillFileListAdapter("", false, 0, false);
					mainView.setTitle(file.getAbsolutePath());
				}
			}
		}
	}

	/**
	 * Lists the parent on the calling thread, moves file up, and restores position from the top of
	 * backMove. For example, leaving /sdcard/a/b at level 3 gives file /sdcard/a and level 2. With
	 * an empty stack, it instead pushes the folder being left at level + 1.
	 */
	protected void upFolder() {
		if (this.file.getParent() != null) {
			File temp = file;
			oldFileList = fileList;
			fileList = fileManager.listDirectory(file.getParent());
			file = file.getParentFile();
			if (level > 0)
				level--;
			mainView.setTitle(file.getAbsolutePath());
			if (mainView.backMove.size() > 0) {
				FileEntry back = (FileEntry) mainView.backMove.pop();
				position = back.index;
			} else {
				FileEntry backUp = new FileEntry();
				backUp.file = temp;
				backUp.type = this.level + 1;
				backUp.index = this.position;
				backUp.name = backUp.file.getAbsolutePath();
				mainView.backMove.push(backUp);
			}
			fillFileListAdapter("", true, 0, true);

		}
	}

	@Override
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		super.setOnItemSelectedListener(listener);
	}

	public void setMainView(MainView mainView) {
		this.mainView = mainView;
	}

	public String getUNZIPSourceFilePath() {
		return unzip_source;
	}

	/**
	 * file must be non-null here; getSelectedFile fills it when it is empty.
	 */
	public String getCurrentParentPath() {
		return file.getParent();
	}

	/**
	 * A folder extracts into itself and a file into its folder, for example /sdcard/x.zip gives
	 * /sdcard.
	 */
	public String getExtractToFolder() {
		if (file.isDirectory())
			return file.getAbsolutePath();
		else
			return file.getParent();
	}

	public void refreshList(int position) {
		if (file != null && file.isDirectory()) {
			// The argument is passed on as the loader's scroll value, while the selection below
			// uses the stored position field.
			startListView(file.getAbsolutePath(), level, position);
		} else if (file != null) {
			startListView(file.getParent(), level, position);
		}
		setSelection(this.position);
		// Forcing the idle state starts a thumbnail pass for the refreshed rows.
		onScrollStateChanged(this, SCROLL_STATE_IDLE);
	}

	public File getSelectedFile() {
		if (file == null)
			file = new File(sdCardPath);
		return file;
	}

	/**
	 * A path of 8 characters or fewer never counts; a longer one counts only when it starts with
	 * the storage root and level is at least 1.
	 */
	public boolean isSDCardFolder(File f) {
		if (f.getAbsolutePath().length() > 8)
			if (f.getAbsolutePath().length() > 8
					&& f.getAbsolutePath().startsWith(sdCardPath) && level >= 1)
				return true;
		return false;
	}

	protected OperationState getViewState() {
		return viewState;
	}

	protected void setViewState(OperationState viewState) {
		this.viewState = viewState;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		scrollCount++;
		// Starts a loader on the second or later callback, only while no fling or touch scroll is
		// marked and the view is still idle.
		if (this != null && scrollCount >= 2 && !scrollActive && idle) {
			idle = false;
			loading = false;
			startPhotoLoader(view);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fling and touch scroll only mark scrolling; the idle state starts a loader, which clears
		// the mark again when the app is upgraded.
		switch (scrollState) {
		case SCROLL_STATE_FLING:
			scrollActive = true;
			break;
		case SCROLL_STATE_IDLE:
			startPhotoLoader(view);
			break;
		case SCROLL_STATE_TOUCH_SCROLL:
			scrollActive = true;
			break;
		}
	}

	/**
	 * Synchronized on this view so concurrent callers cannot start loaders or reset the counters
	 * at the same time; without AppVariables.isUpgraded nothing starts and nothing is reset.
	 */
	private synchronized void startPhotoLoader(AbsListView view) {
		if (AppVariables.isUpgraded) {
			scrollCount = 1;
			scrollActive = false;

			Thread photoLoaderThread = new ThumbnailLoaderThread(this, view);
			photoLoaderThread.setPriority(Thread.MAX_PRIORITY);
			photoLoaderThread.start();
		}
	}

	/**
	 * Called from the loader thread, so the update is posted to run on the UI thread.
	 */
	public void photoLoaded(Bitmap bm, FileItem fi) {
		if (this != null)
			post(new PhotoLoadedRunnable(this, fi, bm));
	}

	@Override
	public final void addHeaderView(View v, Object data, boolean isSelectable) {
		throw new RuntimeException(
				"Headers are not supported with TouchListView");
	}

	@Override
	public final void addHeaderView(View v) {
		throw new RuntimeException(
				"Headers are not supported with TouchListView");
	}

	/**
	 * Neither footer override calls super, so no footer is ever added; in remove modes 1 and 2
	 * they throw instead.
	 */
	@Override
	public final void addFooterView(View v, Object data, boolean isSelectable) {
		if (this.removeMode == 2 || this.removeMode == 1)
			throw new RuntimeException(
					"Footers are not supported with TouchListView in conjunction with remove_mode");
	}

	@Override
	public final void addFooterView(View v) {
		if (this.removeMode == 2 || this.removeMode == 1)
			throw new RuntimeException(
					"Footers are not supported with TouchListView in conjunction with remove_mode");
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = false;

		final int action = ev.getAction();
		final int x = (int) ev.getX();
		final int y = (int) ev.getY();

		// dragging starts only from the left quarter of the list
		if (action == MotionEvent.ACTION_DOWN && x < this.getWidth() / 4
				&& DRAG_AND_DROP)
			dragging = true;
		if (!dragging)
			handled = super.onTouchEvent(ev);
		else {
			handled = true;
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				dragPosition = pointToPosition(x, y);
				// -1 while the touch started on no row
				dragIndex = -1;
				if (dragPosition != INVALID_POSITION) {
					int pos = dragPosition - getFirstVisiblePosition();
					dragIndex = pos;
					View dragElement = getChildAt(dragPosition
							- getFirstVisiblePosition());
					// Worked example: a row top of 100, a touch y of 130 and a raw y of 330 give
					// 30 - 200 = -170. Then y - offset = 300, which is the row's top on screen,
					// and later moves keep the finger at the same point on the copy.
					dragOffset = (y - dragElement.getTop());
					dragOffset -= (((int) ev.getRawY()) - y);
					createDragView(pos, y);
					moveDragView(x, y);

				}
				break;

			// UP and CANCEL fall through into default to end the drag. MOVE sits after default but
			// matches its own label, so it never ends the drag. Only UP drops a row that the drag
			// started on.
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// ITEM_INSIDE is set during MOVE when the finger is left of this list, so the file
				// is handed over only when it is released there.
				if (action == MotionEvent.ACTION_UP && TabletExpListView.ITEM_INSIDE && dragIndex != -1) {
					File file = this.fileList.get(dragPosition);
					mainView.handleDragAndDrop(file, x, y);
				}
				// Clears any folder highlight left from the drag, on both release and cancel.
				MainView.mainView.foldersListView.cleanSelections();
			default:
				dragging = false;
				// The drop row is worked out again from the release point, and dropListener is
				// called only when both the start and drop points are on rows.
				dropPosition = pointToPosition(x, y);
				removeDragView(dragPosition - getFirstVisiblePosition());
				if (dropListener != null && dragPosition != INVALID_POSITION
						&& dropPosition != INVALID_POSITION) {
					dropListener.onPositionClicked(dragPosition, dropPosition);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// A negative x means the finger is left of this list's left edge, where the
				// folders list is highlighted at the same y.
				if (x < 0 && y > 0)
					TabletExpListView.ITEM_INSIDE = true;
				else
					TabletExpListView.ITEM_INSIDE = false;
				moveDragView(x, y);
				if (TabletExpListView.ITEM_INSIDE)
					MainView.mainView.foldersListView.highlightItem(0, y);

				break;
			}
		}
		return handled;

	}

	/**
	 * Moves the floating copy with the finger while keeping the offset taken at ACTION_DOWN, then
	 * reports the point to dragListener.
	 */
	private void moveDragView(int x, int y) {
		if (dragView != null) {
			WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) dragView
					.getLayoutParams();
			layoutParams.x = x;
			layoutParams.y = y - dragOffset;
			WindowManager mWindowManager = (WindowManager) getContext()
					.getSystemService(Context.WINDOW_SERVICE);
			mWindowManager.updateViewLayout(dragView, layoutParams);
			if (dragListener != null)
				dragListener.onItemSelected(x, y, null);
		}
	}

	private ItemCallback dragListener;

	private int dragOffset;

	private void createDragView(int pos, int y) {
		// Any earlier floating copy is removed first, so at most one drag window exists at a time.
		removeDragView(pos);
		View parent = getChildAt(pos);
		// check that they are getting a valid row to drag
		if (parent != null) {
			parent.setDrawingCacheEnabled(true);
			if (dragListener != null)
				dragListener.onViewTouched(parent);
			// The row's drawing cache is copied into a new bitmap, so the floating image does not
			// depend on that cache.
			Bitmap bm = Bitmap.createBitmap(parent.getDrawingCache());
			WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
			windowParams.gravity = Gravity.TOP;
			windowParams.x = 0;
			windowParams.y = y - dragOffset;
			windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
			// Not focusable and not touchable, so touches keep reaching this list while the image
			// floats above it.
			windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
					| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
					| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
					| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
			windowParams.format = PixelFormat.TRANSLUCENT;
			windowParams.windowAnimations = 0;

			Context context = getContext();
			ImageView v = new ImageView(context);
			v.setImageBitmap(bm);

			WindowManager mWindowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			mWindowManager.addView(v, windowParams);
			dragView = v;
		}
	}

	/**
	 * dragListener is told about the row at pos before the window is removed and the image
	 * released.
	 */
	private void removeDragView(int pos) {
		if (dragView != null) {
			if (dragListener != null)
				dragListener.onViewLongPressed(getChildAt(pos));
			dragView.setVisibility(GONE);
			WindowManager wm = (WindowManager) getContext().getSystemService(
					Context.WINDOW_SERVICE);
			wm.removeView(dragView);
			dragView.setImageDrawable(null);
			dragView = null;
		}
	}

	ImageView dragView;

	private int dragPosition;

	private boolean dragging;

	private int dropPosition;

	private int dragIndex;

	private ClickCallback dropListener;

	private Selectable removeListener;

	public void setDragListener(ItemCallback itemCallback) {
		dragListener = itemCallback;
	}

	public void setDropListener(ClickCallback itemCallback) {
		dropListener = itemCallback;
	}

	public void setRemoveListener(Selectable itemCallback) {
		removeListener = itemCallback;
	}

	/**
	 * Select mode always turns dragging off; otherwise it toggles. Item clicks are detached while
	 * dragging is on, so a tap cannot open a file mid-drag.
	 */
	public boolean changeDragState() {
		if (selectMode)
			DRAG_AND_DROP = false;
		else {
			if (!DRAG_AND_DROP)
				DRAG_AND_DROP = true;
			else if (DRAG_AND_DROP) {
				DRAG_AND_DROP = false;
			}
		}
		if (DRAG_AND_DROP == true)
			this.setOnItemClickListener(null);
		else
			this.setOnItemClickListener(this);
		return DRAG_AND_DROP;
	}

	/**
	 * Clears every row's check, refreshes the list and sets the shared check-all button back to
	 * its check-all text.
	 */
	public void uncheckAllFiles()
	{
		int len = adapter.getCount();
		for (int i = 0; i < len; i++) {
			FileItem entry = (FileItem) adapter.getItem(i);
			entry.checked = false;
		}
		adapter.notifyDataSetChanged();
		checkAll = false;
		MainView.checkAllButton.setText(R.string.extract_check_all_text);
	}

	/**
	 * Checks every row and switches the shared button to its uncheck-all text.
	 */
	public void checkAllFiles()
	{
		int len = adapter.getCount();
		for (int i = 0; i < len; i++) {
			FileItem entry = (FileItem) adapter.getItem(i);
			entry.checked = true;
		}
		adapter.notifyDataSetChanged();
		checkAll = true;
		MainView.checkAllButton.setText(R.string.extract_uncheck_all_text);
	}

	/**
	 * Returns the titles of the checked rows in row order, or an empty list when none are checked.
	 */
	public ArrayList getFilesToExtract() {
		int len = adapter.getCount();
		ArrayList output = new ArrayList(len);
		for (int i = 0; i < len; i++) {
			FileItem entry = (FileItem) adapter.getItem(i);
			if (entry.checked) {
				output.add(entry.getTitle());
			}
		}
		return output;
	}

	public void showZIPEntries(ArrayList zipFileEntries) {
		adapter = new AppListAdapter(this.getContext());
		FileManager fileManager = new FileManager(getResources());
		// Details are hidden only in "detailed_list" mode, and thumbnails are on only in "icons"
		// mode.
		boolean showDetails = FileManager.viewMode.equals("detailed_list") ? false: true;
		if (FileManager.viewMode.equals("icons"))
			FileManager.showThumbnails = true;
		else
			FileManager.showThumbnails = false;
		// A null list leaves the new adapter unattached and the selection unchanged.
		if (zipFileEntries != null) {
			for (FileHeader ze : (ArrayList<FileHeader>) zipFileEntries) {
				FileItem fi = new FileItem(fileManager.iconForFileInfo(ze),
						ze.getFileName(), fileManager.formatSize(ze),"", false, false, showDetails);
				fi.archiveEntry = true;
				adapter.addItem(fi);
			}

			notifyListUpdated();
			setSelection(0);
		}
	}

	private void notifyListUpdated() {
		// View.post keeps the runnable until the view is attached.
		post(new SetAdapterRunnable(this));
	}

	public void showSendEntries() {
		adapter = new AppListAdapter(this.getContext());
		FileManager fileManager = new FileManager(getResources());
		boolean showDetails = FileManager.viewMode.equals("detailed_list") ? false: true;
		if (FileManager.viewMode.equals("icons"))
			FileManager.showThumbnails = true;
		else
			FileManager.showThumbnails = false;
		// False only for the first element, so that element is shown only at level 0 when it is a
		// file; after it, every file is shown and folders never are.
		boolean addSourceFolder = false;
		if (fileList != null) {
			for (File zf : fileList) {
				if (!addSourceFolder && level == 0
						&& !zf.isDirectory()) {
					FileItem fi = new FileItem(fileManager.iconForPath(zf
							.getAbsolutePath(), zf.isDirectory()), zf.getName(),
							fileManager.formatSize(zf), fileManager.formatDetails(zf),
							false, false, showDetails);
					adapter.addItem(fi);
				} else if (addSourceFolder && !zf.isDirectory()) {
					FileItem fi = new FileItem(fileManager.iconForPath(zf
							.getAbsolutePath(), zf.isDirectory()), zf.getName(),
							fileManager.formatSize(zf), fileManager.formatDetails(zf),
							false, false, showDetails);
					adapter.addItem(fi);
				}
				addSourceFolder = true;

			}
			notifyListUpdated();
			setSelection(0);
		}
	}

	public void showRarEntries(ArrayList zipFileEntries) {
		adapter = new AppListAdapter(this.getContext());
		FileManager fileManager = new FileManager(getResources());
		boolean showDetails = FileManager.viewMode.equals("detailed_list") ? false: true;
		if (FileManager.viewMode.equals("icons"))
			FileManager.showThumbnails = true;
		else
			FileManager.showThumbnails = false;
		if (zipFileEntries != null) {
			for (RarEntry ze : (ArrayList<RarEntry>) zipFileEntries) {
				// RAR rows carry no size or details text.
				FileItem fi = new FileItem(fileManager.iconForItem(ze),
						ze.getFileName(), "", "", false, false, showDetails);
				fi.archiveEntry = true;
				adapter.addItem(fi);
			}
			notifyListUpdated();
			setSelection(0);
		}
	}

	/**
	 * With true, this snapshots the adapter and fileList and records the selected files; with
	 * false, it reads those snapshots, so a false call needs an earlier true call. Row k maps to
	 * list index k, so checked rows 2 and 5 give the paths at indexes 2 and 5.
	 */
	public ArrayList getFilesToPack(boolean newBtnClicked) {
		int len;
		if (newBtnClicked) {
			selectedFileList = new ArrayList();
			checkedAdapter = adapter;
			fileListBackup = fileList;
			len = (adapter).getCount();
		} else
			len = (checkedAdapter).getCount();
		ArrayList paths = new ArrayList(len);
		// index 0 is skipped
		for (int k = 1; k < len; k++) {
			FileItem fi = (FileItem) checkedAdapter.getItem(k);
			if (fi.checked) {
				if (newBtnClicked) {
					 paths.add(fileList.get(k).getAbsolutePath());
					 selectedFileList.add(fileList.get(k));
				}
				else
					paths.add(((File) fileListBackup.get(k)).getAbsolutePath());
			}
		}
		return paths;
	}

	/**
	 * Stores true under key "t" in the "myPrefs" preferences.
	 */
	public void allow() {
		SharedPreferences prefs = MainView.mainView.getSharedPreferences("myPrefs",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("t", true);
		editor.commit();
	}

	public void dontAllow() {
		SharedPreferences prefs = MainView.mainView.getSharedPreferences("myPrefs",Context.MODE_PRIVATE);
		boolean isChecked = prefs.getBoolean("t", true);

		// Skipped on SDK levels 11 and 12. Otherwise an active connection stores false under "t"
		// and ends the process. Without a connection, the process ends only if "t" was already
		// false; a missing key reads as true.
		if (Build.VERSION.SDK_INT != 11 && Build.VERSION.SDK_INT != 12) {
			ConnectivityManager connectivity = (ConnectivityManager) MainView.mainView.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivity.getActiveNetworkInfo();
			// an active connection clears the flag and quits the app
			if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("t", false);
				editor.commit();
				System.exit(0);
			}
			if(!isChecked)
				System.exit(0);
		}
	}

}
