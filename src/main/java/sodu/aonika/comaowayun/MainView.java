/*
 * Runs the main screen of a file manager with archive support: it lists a storage folder in a list
 * view or a grid view, picked by the list_type_setting preference, and on large layouts adds a
 * places panel and an optional cloud list. Menus, context menus and dialogs set viewState, push it
 * on viewStateStack, show the confirm buttons, and start background threads that pack, unpack,
 * copy, move or delete files. Each helper reports back through a listener method, which only posts
 * a runnable to handler so the result is handled on the UI thread. The back key pops FileEntry
 * records from backMove to return to earlier folders. Most methods branch on gridMode because only
 * the view for the current mode exists; the other field stays null.
 */
package sodu.aonika.comaowayun;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Stack;

import org.apache.tools.tar.TarEntry;
import org.apache.tools.tar.TarInputStream;

import sodu.aonika.comaowayun.appitem.AppItemViewFactory;
import sodu.aonika.comaowayun.appitem.FileItem;
import sodu.aonika.comaowayun.appmanager.AppManagerA;
import sodu.aonika.comaowayun.listener.ArchiveCallback;
import sodu.aonika.comaowayun.listener.BZipListener;
import sodu.aonika.comaowayun.listener.UngzipListener;
import sodu.aonika.comaowayun.listener.FileManagerListener;
import sodu.aonika.comaowayun.listener.GzipCallback;
import sodu.aonika.comaowayun.listener.LzmaListener;
import sodu.aonika.comaowayun.listener.RarListener;
import sodu.aonika.comaowayun.listener.TarTaskListener;
import sodu.aonika.comaowayun.listener.UnzipListener;
import sodu.aonika.comaowayun.listener.ZipListener;
import sodu.aonika.comaowayun.cloud.CloudListView;
import sodu.aonika.comaowayun.cloud.CloudProvider;
import sodu.aonika.comaowayun.cloud.items.CloudItemViewFactory;
import sodu.aonika.comaowayun.cloud.dropbox.DropboxProvider;
import sodu.aonika.comaowayun.custom_controls.CloudLocalButton;
import sodu.aonika.comaowayun.custom_controls.ToggleBtn;
import sodu.aonika.comaowayun.search.SearchUI;
import sodu.aonika.comaowayun.tablet.ui.placeslist.BookmarkStore;
import sodu.aonika.comaowayun.tablet.ui.placeslist.PlaceItem;
import sodu.aonika.comaowayun.tablet.ui.placeslist.PlacesAdapter;
import sodu.aonika.comaowayun.tablet.ui.placeslist.TabletExpListView;
import sodu.aonika.comaowayun.tm.applist.TaskManagerMain;
import sodu.aonika.comaowayun.util.AppVariables;
import sodu.aonika.comaowayun.util.BZipTask;
import sodu.aonika.comaowayun.util.FileEntry;
import sodu.aonika.comaowayun.util.FileManager;
import sodu.aonika.comaowayun.util.GzipTask;
import sodu.aonika.comaowayun.util.LzmaTask;
import sodu.aonika.comaowayun.util.MimeTypeRegistry;
import sodu.aonika.comaowayun.util.OperationState;
import sodu.aonika.comaowayun.util.Progress;
import sodu.aonika.comaowayun.util.RarExtractor;
import sodu.aonika.comaowayun.util.RootChecker;
import sodu.aonika.comaowayun.util.StorageUtils;
import sodu.aonika.comaowayun.util.TarArchiver;
import sodu.aonika.comaowayun.util.TransferType;
import sodu.aonika.comaowayun.util.ZipHelper;

/**
 * The listener interfaces let helper objects and widgets call back into this activity: title fade
 * animations, long clicks and child clicks in the places panel, and one result method per archive
 * or file helper. Those result methods run on the helper's worker thread, so each one only posts a
 * runnable to handler and does no UI work itself.
 */
@SuppressLint("NewApi")
public final class MainView extends Activity implements Animation.AnimationListener,
		AdapterView.OnItemLongClickListener, ExpandableListView.OnChildClickListener,
		FileManagerListener, GzipCallback, ArchiveCallback, LzmaListener,
		BZipListener, UngzipListener, TarTaskListener, RarListener, UnzipListener,
		ZipListener {

	/**
	 * Static, so other classes reach it without a reference to the activity; each onCreate
	 * replaces it with a new RootChecker.
	 */
	public static RootChecker root;
	/**
	 * Exactly one of unzipLView and unzipGView is in use: the one matching gridMode. The other is
	 * null until swapListViews builds it and drops the old one.
	 */
	public UnZIPListView unzipLView;
	public UnZIPGridView unzipGView;
	/**
	 * Null on phone layouts; onCreate treats a layout that contains folders_list as a tablet and
	 * forces IS_PHONE to false.
	 */
	public TabletExpListView foldersListView;
	/**
	 * Null until the cloud menu item or the cloud toggle first calls setupCloudList.
	 */
	public CloudListView cloudListView;
	Button primaryButton;
	Button secondaryButton;
	public Button okFileOpBtn;
	Button cancelFileOpButton;
	/**
	 * Raw stack of FileEntry records: goToRoot and navigateToPlace push the folder being left, and
	 * onKeyUp pops one per back press. An empty stack means the next back press starts the
	 * two-press exit.
	 */
	protected Stack backMove = new Stack();
	/**
	 * Operation states nest: each begin* method pushes one, and each reset or clear method pops
	 * one and restores the new top into viewState, falling back to NEUTRAL_STATE when the stack is
	 * empty.
	 */
	public Stack<OperationState> viewStateStack = new Stack<OperationState>();
	/**
	 * Static so the list views and listener classes can read the current operation; several start
	 * methods refuse to launch a thread unless this is NEUTRAL_STATE.
	 */
	public static OperationState viewState = OperationState.NEUTRAL_STATE;
	/**
	 * Worked out in onCreate: true below Honeycomb, otherwise false on large layouts, and forced
	 * false when the inflated layout has a places panel.
	 */
	public static boolean IS_PHONE;
	/**
	 * Static handle to the running activity, set first thing in onCreate; the many listener and
	 * runnable classes receive it in their constructors.
	 */
	public static MainView mainView;
	/**
	 * Context menu item ids; onCreateContextMenu adds them and onContextItemSelected compares
	 * against them, so each value must stay distinct. The Close item uses id 7, which matches none
	 * of them.
	 */
	public static final int CREATE_ZIP = 0;
	public static final int FILE_PROPERTIES = 1;
	public static final int DELETE_FILE = 2;
	public static final int RENAME_FILE = 3;
	public static final int COPY_FILE = 4;
	public static final int MOVE_FILE = 5;
	public static final int CREATE_SHORTCUT = 10;
	public static final int DOWNLOAD = 97;
	public static final int SHARE = 98;
	public static final int FAVOURITES = 99;

	public static Button checkAllButton;
	/**
	 * Static progress dialog, not assigned in this class.
	 */
	public static ProgressDialog mProgressDialog;
	/**
	 * File picked for a copy or move from the context menu, or the file being dragged onto a
	 * place.
	 */
	File pendingFile;
	public ProgressBar titleProgressBar;
	/**
	 * Archive name for startPackZip; an empty value makes it show a file-not-found toast instead
	 * of packing.
	 */
	String pendingName = "";
	/**
	 * Name for createFolder, which appends it to the selected folder's path.
	 */
	String newFolderName = "";
	String archivePassword = "";
	/**
	 * Archive entries picked for extraction, stored by startZipSizeCalc.
	 */
	ArrayList chosenEntries;
	/**
	 * Absolute path of external storage; used as the starting folder, the home folder of goToRoot
	 * and the parent of the AndroZip folder.
	 */
	String sdCardPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before anything else, because the click listeners created below are built with
		// mainView and must get this instance rather than the one from an earlier launch.
		mainView = this;
		// Phones are assumed unless the platform is at least Honeycomb and the resources report a
		// large layout.
		IS_PHONE = true;
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
			IS_PHONE = !StorageUtils.isLargeLayout(this.getResources());
		}

		// With readAgain false, defaults from prefs.xml are written only when they were never
		// applied before, so user choices are kept.
		PreferenceManager.setDefaultValues(this, R.xml.prefs, false);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// The theme has to be known before setContentView, so preferences are loaded first;
		// loadPreferences puts the theme_setting value in AppVariables.lastPath and also sets
		// gridMode.
		loadPreferences(prefs);
		// Only the app's own two themes set useCustomTheme and a button tint; the Holo themes
		// clear it. A value that matches none of the four keys sets no theme and leaves
		// useCustomTheme at its default false.
		if(AppVariables.lastPath.equals(AppVariables.lightThemeKey)){
			setTheme(R.style.Theme_Default_light);
			buttonTint = Color.WHITE;
			useCustomTheme = true;
		}else if(AppVariables.lastPath.equals(AppVariables.themeKey)){
			setTheme(R.style.Theme_Default_dark);
			buttonTint = Color.DKGRAY;
			useCustomTheme = true;
		}else if(AppVariables.lastPath.equalsIgnoreCase(AppVariables.holoLightTheme)){
			setTheme(android.R.style.Theme_Holo_Light);
			useCustomTheme = false;
		}else if(AppVariables.lastPath.equalsIgnoreCase(AppVariables.holoDarkTheme)){
			setTheme(android.R.style.Theme_Holo);
			useCustomTheme = false;
		}
		// Holo themes show an action bar, whose own title is hidden because the folder path goes
		// into the activity's title views instead.
		if(!useCustomTheme){
			actionBar = getActionBar();
			actionBar.setDisplayShowTitleEnabled(false);
		}
		super.onCreate(savedInstanceState);
		// A custom title bar must be requested before setContentView, and only phone layouts with
		// the app's own themes use one.
		if(IS_PHONE && useCustomTheme)
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.main_screen);

		// Starting folder and home folder of the browser.
		sdCardPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();

		root = new RootChecker();
		foldersListView = (TabletExpListView) findViewById(R.id.folders_list);
		// The layout decides in the end: a layout that contains the places panel is a tablet
		// layout whatever the screen check returned above.
		if(foldersListView != null)
			IS_PHONE = false;
		if(!IS_PHONE){
			foldersListView.setOnChildClickListener(this);
			foldersListView.setOnItemLongClickListener(this);
			// setSelected(true) is what lets a single-line TextView run its marquee, and a repeat
			// limit of -1 scrolls the long path forever.
			titleLabel = (TextView) findViewById(R.id.title_label);
			titleLabel.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			titleLabel.setSelected(true);
			titleLabel.setMarqueeRepeatLimit(-1);
			titleLabel.setSingleLine();
		}

		if(!IS_PHONE)
			setupFoldersList();

		// Fills the custom title bar: path text, icon, progress spinner, and a tap target that
		// toggles the button row.
		if(IS_PHONE && useCustomTheme){
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar);
			titleView = (TextView)findViewById(R.id.title_text);
			// Leaves 50 px for the icon: on a 480 px wide display the title gets 430 px.
			// onConfigurationChanged repeats this after rotation.
			titleView.setWidth(getWindowManager().getDefaultDisplay().getWidth() - 50);
			titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			titleView.setSelected(true);
			titleView.setMarqueeRepeatLimit(-1);
			titleView.setSingleLine();
			titleIcon = (ImageView)findViewById(R.id.title_icon);
			// onAnimationEnd reads this tag back as an Integer, and 0 means the button row stays
			// visible after a fade.
			titleIcon.setTag(0);
			titleProgressBar = (ProgressBar)findViewById(R.id.progress_bar);
			// Made visible while a background operation runs and hidden again by the reset and
			// clear methods.
			titleProgressBar.setVisibility(View.INVISIBLE);
			RelativeLayout upperImageLayout = (RelativeLayout)findViewById(R.id.titleLayout);
			upperImageLayout.setOnClickListener(new ToggleViewListener(this));
		}
		// The same id names a horizontal scroller on phones and a vertical ScrollView on tablets
		// with the app's own themes.
		if(IS_PHONE)
			titleScroll = (HorizontalScrollView)findViewById(R.id.horizontal_list);
		else if(!IS_PHONE && useCustomTheme){
			scrollView = (ScrollView)findViewById(R.id.horizontal_list);
			scrollView.setVisibility(View.VISIBLE);
		}

		// Builds only the view for the current mode; the other view field stays null.
		if(gridMode)
			setupGridView(prefs);
		else
			setupLinearList(prefs);
		// Looked up before initTopButtons, which hands it to the DropboxProvider it creates.
		cloudLocalButton = (CloudLocalButton)findViewById(R.id.local_button_cloud);

		setupDragListener();
		initTopButtons();
		setupActionButton();

		// A first launch has level 1 and no folder yet, so the browser starts at the storage root.
		if(gridMode && unzipGView.level == 1 && unzipGView.file == null){
			setTitle(sdCardPath);
			unzipGView.file = new File(sdCardPath);
		}else if(!gridMode && unzipLView.level == 1 && unzipLView.file == null){
			setTitle(sdCardPath);
			unzipLView.file = new File(sdCardPath);
		}

		// The action, cancel, check-all, confirm and cancel-operation buttons all start hidden;
		// the begin* methods, the copy and move menu items and enterCheckMode show them when an
		// operation needs them.
		primaryButton = (Button)findViewById(R.id.primary_button);
		primaryButton.setVisibility(View.GONE);
		primaryButton.setOnClickListener(new ActionButtonListener(mainView));
		secondaryButton = (Button)findViewById(R.id.secondary_button);
		secondaryButton.setVisibility(View.GONE);
		secondaryButton.setOnClickListener(new CancelActionClick(mainView));
		checkAllButton = (Button)findViewById(R.id.check_all_button);
		checkAllButton.setVisibility(View.GONE);
		checkAllButton.setOnClickListener(new CheckAllClick(mainView));
		okFileOpBtn = (Button)findViewById(R.id.confirm_button);
		okFileOpBtn.setVisibility(View.GONE);
		okFileOpBtn.setOnClickListener(new MainViewOkClickListener(mainView));
		cancelFileOpButton = (Button)findViewById(R.id.cancel_button);
		cancelFileOpButton.setVisibility(View.GONE);
		cancelFileOpButton.setOnClickListener(new CancelClickListener(mainView));

		// Blocks the UI thread for 600 ms before the first listing; an interrupt only prints the
		// stack trace.
		try {
			Thread.sleep(600);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// handleIntent returns false for a plain launch, after already calling refreshList(400)
		// itself, so such a launch lists the folder twice: once after 400 ms and once after 700
		// ms.
		if(!handleIntent()){
			if(gridMode)
				unzipGView.refreshList(700);
			else
				unzipLView.refreshList(700);
		}
		cloudLocalButton.setOnClickListener(new CloudLocalClickListener(this));

	}

	/**
	 * Color multiplied into each top button's background: white for the light theme, dark gray for
	 * the dark one, and 0 for the Holo themes.
	 */
	private int buttonTint;
	/**
	 * True for the app's own themes, which use the custom title bar and the row of top buttons;
	 * false for Holo, which uses the action bar and action items.
	 */
	private boolean useCustomTheme;
	private ActionBar actionBar;
	/**
	 * Wires the permission button and finds the permission label shown next to it.
	 */
	private void setupActionButton(){
		permissionButton = (Button)findViewById(R.id.permission_button);
		permissionButton.setOnClickListener(new PermissionChangeListener(this));
		permissionText = (TextView)findViewById(R.id.permission_text);
	}

	/**
	 * One ItemViewCallback serves the active view; swapListViews calls this again because the
	 * newly built view starts without a drag listener.
	 */
	private void setupDragListener(){
		ItemViewCallback dragListener = new ItemViewCallback(this);
		if(gridMode)
			unzipGView.setDragListener(dragListener);
		else
			unzipLView.setDragListener(dragListener);
	}

	/**
	 * Set by loadPreferences: true only when list_type_setting is "icons".
	 */
	boolean gridMode;
	Button permissionButton;
	TextView permissionText;
	private TextView fallbackTitle;
	CloudProvider cloudProvider;
	/**
	 * Recorded in onPause; when the cloud list was on screen, the list setup methods leave the
	 * local view's visibility unchanged so it does not show over the cloud list.
	 */
	private boolean cloudVisibleOnPause;
	public Handler mProgressHandler;
	/**
	 * Toggled by menu item 12: true while the cloud list is shown through the menu.
	 */
	private boolean cloudMode;
	private TextView titleView;
	private TextView titleLabel;
	private static final byte[] keyData = {0, 0, 0, 0, 0,
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

	/**
	 * Binds the list view to this activity. Registering the activity as its context menu listener
	 * sends long presses to onCreateContextMenu, and the preferences object is stored on the view
	 * so onResume can reload settings from it.
	 */
	private void setupLinearList(SharedPreferences sharedPref) {

		unzipLView = (UnZIPListView)findViewById(R.id.list_view);
		unzipLView.setMainView(mainView);
		unzipLView.setOnCreateContextMenuListener(mainView);
		unzipLView.sharedPref = sharedPref;
		if(!cloudVisibleOnPause)
			unzipLView.setVisibility(View.VISIBLE);

	}

	/**
	 * Grid counterpart of setupLinearList with the same steps.
	 */
	private void setupGridView(SharedPreferences sharedPref) {

		unzipGView = (UnZIPGridView)findViewById(R.id.grid_view);
		unzipGView.setMainView(mainView);
		unzipGView.setOnCreateContextMenuListener(mainView);
		unzipGView.sharedPref = sharedPref;
		if(!cloudVisibleOnPause)
			unzipGView.setVisibility(View.VISIBLE);

	}

	/**
	 * Binds the cloud list so its long presses also reach onCreateContextMenu; called each time
	 * cloud mode is entered from the menu.
	 */
	final void setupCloudList(){
		cloudListView = (CloudListView)findViewById(R.id.cloud_list_view);
		cloudListView.setMainView(mainView);
		cloudListView.setOnCreateContextMenuListener(mainView);

	}

	/**
	 * Rebuilds the list for the new gridMode and moves all browsing and selection state from the
	 * old view to it. Field names differ between the two classes (fileListBackup/savedFileList,
	 * checkedAdapter/savedAdapter, dragView/dragImage), and both
	 * directions must be kept in step. The setup call must run first because it assigns the new
	 * view field.
	 */
	private void swapListViews(){
		if(gridMode){

			// The preferences object is read from the old view before that view is dropped at the
			// end of this branch.
			setupGridView(unzipLView.sharedPref);
			unzipGView.checkAll = unzipLView.checkAll;
			unzipGView.file = unzipLView.file;
			unzipGView.fileList = unzipLView.fileList;
			unzipGView.oldFileList = unzipLView.oldFileList;
			unzipGView.selectedFileList = unzipLView.selectedFileList;
			unzipGView.savedFileList = unzipLView.fileListBackup;
			unzipGView.adapter = unzipLView.adapter;
			unzipGView.savedAdapter = unzipLView.checkedAdapter;
			unzipGView.level = unzipLView.level;
			// Static settings live on each class, so they are copied class to class rather than
			// object to object.
			UnZIPGridView.showThumb = UnZIPListView.showThumb;
			unzipGView.position = unzipLView.position;
			unzipGView.lastVisiblePos = unzipLView.lastVisiblePos;
			unzipGView.dragImage = unzipLView.dragView;
			unzipGView.selectMode = unzipLView.selectMode;
			UnZIPGridView.DRAG_AND_DROP = UnZIPListView.DRAG_AND_DROP;
			UnZIPGridView.DROP_OPERATION = UnZIPListView.DROP_OPERATION;
			// Hidden and dropped, so afterwards only the view for the new mode is non-null, which
			// every gridMode branch relies on.
			unzipLView.setVisibility(View.GONE);
			unzipLView = null;

		}else{

			setupLinearList(unzipGView.sharedPref);
			unzipLView.checkAll = unzipGView.checkAll;
			unzipLView.file = unzipGView.file;
			unzipLView.fileList = unzipGView.fileList;
			unzipLView.oldFileList = unzipGView.oldFileList;
			unzipLView.selectedFileList = unzipGView.selectedFileList;
			unzipLView.fileListBackup = unzipGView.savedFileList;
			unzipLView.adapter = unzipGView.adapter;
			unzipLView.checkedAdapter = unzipGView.savedAdapter;
			unzipLView.level = unzipGView.level;
			UnZIPListView.showThumb = UnZIPGridView.showThumb;
			unzipLView.position = unzipGView.position;
			unzipLView.lastVisiblePos = unzipGView.lastVisiblePos;
			unzipLView.dragView = unzipGView.dragImage;
			unzipLView.selectMode = unzipGView.selectMode;
			UnZIPListView.DRAG_AND_DROP = UnZIPGridView.DRAG_AND_DROP;
			UnZIPListView.DROP_OPERATION = UnZIPGridView.DROP_OPERATION;
			unzipGView.setVisibility(View.GONE);
			unzipGView = null;
		}
		// The new view has no drag listener yet.
		setupDragListener();
	}

	/**
	 * Builds the places panel from BookmarkStore with no new place and opens both groups; group 1
	 * holds the favourites that onItemLongClick can remove.
	 */
	private void setupFoldersList(){

		PlacesAdapter adapter = BookmarkStore.loadPlacesAdapter(this, (PlaceItem) null);
		foldersListView.setAdapter(adapter);
		foldersListView.expandGroup(0);
		foldersListView.expandGroup(1);
		foldersListView.setAdapter(adapter, true);

	}

	/**
	 * Rotation changes the display width, so the phone title width is worked out again: 800 px in
	 * landscape gives 750.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(IS_PHONE && titleView != null)
			titleView.setWidth(getWindowManager().getDefaultDisplay().getWidth() - 50);
	}

	private HorizontalScrollView titleScroll;
	ImageView titleIcon;
	/**
	 * Created on the UI thread with the activity, so every runnable posted here, including those
	 * from the helpers' worker threads, runs on the UI thread.
	 */
	public Handler handler = new Handler();
	/**
	 * False between onPause and onResume.
	 */
	boolean resumed = true;
	/**
	 * A first back press is always consumed here; onKeyDown only records it in backPressed, and
	 * onKeyUp does the navigation. Repeats from a held key fall through to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// the back key is consumed while files are being selected
		if((gridMode && unzipGView.selectMode || !gridMode && unzipLView.selectMode)
				&& keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
			return true;

		if(keyCode == KeyEvent.KEYCODE_BACK &&
				event.getRepeatCount() == 0){
			backPressed = true;
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Cleared by clearUnzipSource when an unzip ends or is cancelled.
	 */
	boolean extractActive = false;
	/**
	 * Set by onKeyDown so onKeyUp acts only on a back press that began as a fresh key down.
	 */
	private boolean backPressed = false;
	/**
	 * Set by the first back press on an empty history; the next back release finishes the
	 * activity.
	 */
	private boolean exitPending = false;

	/**
	 * Adapter position of the item whose context menu was opened; the delete and rename dialogs
	 * read it later to find the file.
	 */
	public int menuPos = 0;

	/**
	 * NORMAL gives the local context menu and CLOUD the cloud one; leaving cloud mode from the
	 * menu sets it back to NORMAL.
	 */
	TransferType transferType = TransferType.NORMAL;
	/**
	 * Back releases are handled in order: swallowed in select mode; step back one folder when
	 * history exists; warn on the first press with no history; finish on the second. With an empty
	 * backMove, the first release shows the toast and sets exitPending, and the next release calls
	 * finish().
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean retValue = false;

		if(gridMode && unzipGView.selectMode
				&& keyCode == KeyEvent.KEYCODE_BACK){
			retValue = true;
		}else if(!gridMode && unzipLView.selectMode
				&& keyCode == KeyEvent.KEYCODE_BACK){
			retValue = true;
		}else if(keyCode == KeyEvent.KEYCODE_BACK && backPressed &&
				backMove.size() > 0){

			// A FileEntry is popped only when the active view is on screen, so a back press while
			// the cloud list covers it clears backPressed but keeps the history.
			if(gridMode && unzipGView.isShown()){
				if(IS_PHONE && titleProgressBar != null)
					titleProgressBar.setVisibility(View.VISIBLE);
				// FileEntry.type carries the folder level and index the scroll position, so both
				// views restore the same way.
				FileEntry entry = (FileEntry) backMove.pop();
				unzipGView.file = entry.file;
				unzipGView.level = entry.type;
				unzipGView.position = entry.index;
				mainView.setTitle(entry.name);
				unzipGView.refreshList(0);
				unzipGView.setSelection(entry.index);
				// Cleared so a later back press with empty history warns again before exiting.
				exitPending = false;
			}else if(!gridMode && unzipLView.isShown()){
				if(IS_PHONE && titleProgressBar != null)
					titleProgressBar.setVisibility(View.VISIBLE);
				FileEntry entry = (FileEntry) backMove.pop();
				unzipLView.file = entry.file;
				unzipLView.level = entry.type;
				unzipLView.position = entry.index;
				mainView.setTitle(entry.name);
				unzipLView.refreshList(0);
				unzipLView.setSelection(entry.index);
				exitPending = false;
			}
			backPressed = false;
			retValue = true;
		}else if(keyCode == KeyEvent.KEYCODE_BACK && backPressed &&
				backMove.size() == 0 && !exitPending){
			showToast(R.string.back_key_exit, Toast.LENGTH_LONG);
			exitPending = true;
			retValue = true;
		}else if(exitPending && keyCode == KeyEvent.KEYCODE_BACK){

			finish();
			retValue = true;
		}else{
			exitPending = false;
			retValue = super.onKeyUp(keyCode, event);
		}
		return retValue;
	}

	/**
	 * Opens the archive name dialog (type 1) only when the active view reports at least one file
	 * to pack; otherwise shows a no-selection toast.
	 */
	final void packSelected(){

		if(gridMode && unzipGView.getFilesToPack(true).size() > 0)
			fileDialogs(1);
		else if(!gridMode && unzipLView.getFilesToPack(true).size() > 0)
			fileDialogs(1);
		else
			showToast(R.string.no_file_selected, Toast.LENGTH_LONG);

	}

	/**
	 * Packs on a new thread with PackZipTask, given the target path and compression level; the
	 * selection buttons are hidden at once instead of waiting for the result.
	 */
	void startPackZip(String path, int compression) {
		if (pendingName.length() > 0) {
			if (IS_PHONE && titleProgressBar != null)
				titleProgressBar.setVisibility(View.VISIBLE);
			PackZipTask task = new PackZipTask(mainView, path, compression);
			Thread thread = new Thread(task);
			thread.start();
			primaryButton.setVisibility(View.GONE);
			secondaryButton.setVisibility(View.GONE);
			checkAllButton.setVisibility(View.GONE);
		} else {
			showToast(R.string.file_not_found, Toast.LENGTH_LONG);
		}

	}

	/**
	 * Archives one folder on a new thread; the title spinner shows until the result callback
	 * resets the state.
	 */
	private void zipFolder(File file){
		if (IS_PHONE && titleProgressBar != null)
			titleProgressBar.setVisibility(View.VISIBLE);
		ZipSingleFileRunnable runnable = new ZipSingleFileRunnable(mainView,file);
		Thread thread = new Thread(runnable);
		thread.start();
	}

	/**
	 * A fresh FileManager with this activity as listener is stored in fileManager before the
	 * thread starts, so its completion reaches fileManagerResult.
	 */
	final void deleteSelected() {
		if (IS_PHONE && titleProgressBar != null)
			titleProgressBar.setVisibility(View.VISIBLE);
		fileManager = new FileManager(getResources());
		fileManager.addListener(mainView);

		DeleteMultipleRunnable runnable = new DeleteMultipleRunnable(mainView);
		Thread thread = new Thread(runnable);
		thread.start();
		primaryButton.setVisibility(View.GONE);
		secondaryButton.setVisibility(View.GONE);
		checkAllButton.setVisibility(View.GONE);
	}

	FileManager fileManager;


	/**
	 * Shows the dialog for a type code. Callers: 1 from packSelected, 4 for delete, 7 from
	 * showCreateFolderDialog, 13 for rename, 15 from the zip menu item. Codes without a case (3,
	 * 8, 9, 12 and others) show nothing.
	 */
	public void fileDialogs(int type) {
		Bitmap dialogBmp;
		Bitmap resized;
		AlertDialog.Builder builder;

		switch (type) {

		case 0: // File operation menu
			new AlertDialog.Builder(mainView)
			.setTitle(R.string.selection)
			.setItems(R.array.file_operations,
					new ZipDialogListener(mainView)).create()
					.show();

			break;

		case 1: //  Zip filename dialog

			// Dialog icons are scaled to FileItem.iconSize, which loadPreferences derives from the
			// row text size.
			dialogBmp = BitmapFactory.decodeResource(getResources(),
					R.drawable.tag_dialog);
			resized = Bitmap.createScaledBitmap(dialogBmp, FileItem.iconSize,
					FileItem.iconSize, false);
			BitmapDrawable icon = new BitmapDrawable(resized);
			final EditText nameBox = new EditText(mainView);
			nameBox.setHint(R.string.enter_name);
			nameBox.setSingleLine();
			new AlertDialog.Builder(mainView).setIcon(icon)
					.setTitle(R.string.title_name).setView(nameBox)
					.setPositiveButton(R.string.ok,
							new ArchiveNameDialogListener(this, nameBox))
					.setNegativeButton(R.string.cancel, new EmptyDialogListener(mainView))
					.create().show();

			break;
		case 2:
			new AlertDialog.Builder(mainView)
			.setTitle(R.string.selection)
			.setItems(R.array.multi_operations,
					new MenuItemDialogClick(mainView)).create()
					.show();
			break;
		case 4: //  Delete dialog

			dialogBmp = BitmapFactory.decodeResource(getResources(),
					R.drawable.dialog_delete);
			resized = Bitmap.createScaledBitmap(dialogBmp, FileItem.iconSize,
					FileItem.iconSize, false);
			BitmapDrawable drawable = new BitmapDrawable(resized);
			String dialogText = getResources().getString(R.string.dialog_delete);
			String fileString = getResources().getString(R.string.file);
			String folderString = getResources().getString(R.string.folder);
			String kindOfFile = "";
			boolean isFile;
			// If menuPos is past the end of the list, the exception is swallowed and the title
			// ends with an empty kind string.
			try{
				if(gridMode){
					isFile = unzipGView.fileList
							.get(mainView.menuPos).isFile();
					if(isFile)
						kindOfFile = fileString;
					else
						kindOfFile = folderString;
				}else{
					isFile = unzipLView.fileList
							.get(mainView.menuPos).isFile();
					if(isFile)
						kindOfFile = fileString;
					else
						kindOfFile = folderString;

				}
			}catch(IndexOutOfBoundsException e){

			}
			String titleString = getResources().getString(R.string.dialog_delete2) + " " + kindOfFile;
			String selectedString = getResources().getString(R.string.dialog_delete3);
			builder = new AlertDialog.Builder(this);
			builder.setIcon(drawable);
			builder.setTitle(titleString);
			String fileName = "";
			// In DELETE_MULTIPLE state the message uses the generic selected-files string instead
			// of one file name.
			if(gridMode){
				fileName = viewState != OperationState.DELETE_MULTIPLE?
						unzipGView.fileList.get(mainView.menuPos).getName(): selectedString;
			}else
			{
				fileName = viewState != OperationState.DELETE_MULTIPLE?
						unzipLView.fileList.get(mainView.menuPos).getName(): selectedString;

			}
			builder.setMessage(gridMode?dialogText + " " + fileName:dialogText + " " + fileName);
			builder.setPositiveButton(R.string.ok,new DeleteConfirmClick(this))
					.setNegativeButton(R.string.cancel, new NoOpDialogClick(this)).create().show();
			break;

		case 5:  // create shortcut dialog

			dialogBmp = BitmapFactory.decodeResource(getResources(),
					R.drawable.progress_bar_icon);
			resized = Bitmap.createScaledBitmap(dialogBmp, FileItem.iconSize,
					FileItem.iconSize, false);
			drawable = new BitmapDrawable(resized);
			new AlertDialog.Builder(mainView)
			.setTitle(R.string.create_shortcut)
			.setIcon(drawable)
			.setMessage(R.string.create_shortcut_prompt)
			.setPositiveButton(R.string.ok,
					new CancelDialogClick(this)).create().show();
			break;

		case 6: //   unrar dialog

			new AlertDialog.Builder(mainView)
			.setTitle(R.string.selection)
			.setItems(R.array.archive_level,
					new RarDialogListener(mainView))
					.create().show();
			break;
		case 7: //  Create folder dialog
			dialogBmp = BitmapFactory.decodeResource(getResources(),
					R.drawable.action_new_folder);
			resized = Bitmap.createScaledBitmap(dialogBmp, FileItem.iconSize,
					FileItem.iconSize, false);
			drawable = new BitmapDrawable(resized);
			final EditText folderName = new EditText(mainView);
			folderName.setHint(R.string.enter_folder_hint);
			folderName.setSingleLine();
			folderName.setOnKeyListener(new NameLengthKeyListener(mainView, folderName));
			new AlertDialog.Builder(mainView).setIcon(drawable)
					.setTitle(R.string.folder_name_title).setView(folderName)
					.setPositiveButton(R.string.ok,
							new CreateFolderClick(mainView, folderName))
					.setNegativeButton(R.string.cancel, new EmptyDialogClick(mainView))
					.create().show();
			break;

		case 10:  //  zip dialog
			new AlertDialog.Builder(mainView)
			.setTitle(R.string.selection)
			.setItems(R.array.archive_level_zip,
					new GzipDialogListener(mainView))
					.create().show();
			break;

		case 11:  //  tar dialog

			new AlertDialog.Builder(mainView)
			.setTitle(R.string.selection)
			.setItems(R.array.archive_level_tar,
					new TarDialogListener(mainView))
					.create().show();
			break;
		case 13:  //  Rename dialog
			dialogBmp = BitmapFactory.decodeResource(getResources(),
					R.drawable.tag_dialog);
			resized = Bitmap.createScaledBitmap(dialogBmp, FileItem.iconSize,
					FileItem.iconSize, false);
			drawable = new BitmapDrawable(resized);
			final EditText editName = new EditText(mainView);
			// The file to rename is the one whose context menu was opened, found by menuPos.
			final File file;
			if(gridMode)
				file = unzipGView.fileList.get(this.menuPos);
			else
				file = unzipLView.fileList.get(this.menuPos);
			int end = 0;
			String oldName = file.getName();
			String extension = "";
			// The extension runs from the last dot: "notes.txt" gives ".txt". For "README"
			// lastIndexOf returns -1, substring(-1) throws, and the catch leaves the extension
			// empty.
			try{
				end = file.getName().lastIndexOf(".");
				extension = file.getName()
						.substring(end);
			}catch(Exception e){

			}
			editName.setSingleLine();
			// When renaming several files the field starts empty rather than holding the first
			// file's name.
			if(viewState == OperationState.RENAME_MULTIPLE){
				editName.setText("");
			}else
				editName.setText(oldName);
			builder = new AlertDialog.Builder(this);
			builder.setIcon(drawable);
			builder.setTitle(R.string.rename_file_title);
			builder.setView(editName)
				.setPositiveButton(R.string.ok,
						new RenameDialogClick(mainView, editName, extension, file))
				.setNegativeButton(R.string.cancel, new DismissRefreshClick(this))
				.create().show();
			break;

		case 14:  //  Get archive password dialog

			dialogBmp = BitmapFactory.decodeResource(getResources(),
					R.drawable.cloud_lock);
			resized = Bitmap.createScaledBitmap(dialogBmp, FileItem.iconSize,
					FileItem.iconSize, false);
			drawable = new BitmapDrawable(resized);
			final EditText passwordBox = new EditText(mainView);
			passwordBox.setHint(R.string.enter_password);
			passwordBox.setSingleLine();
			DialogInterface.OnClickListener listener = new PasswordDialogListener(mainView, passwordBox);
			DialogInterface.OnClickListener cancelListener = new ConfirmDialogListener(mainView);
			new AlertDialog.Builder(mainView).setIcon(drawable)
					.setTitle(R.string.archive_password).setView(passwordBox)
					.setPositiveButton(R.string.ok, listener)
					.setNegativeButton(R.string.cancel,cancelListener)
					.create().show();
			break;

		case 15: //  Archive type dialog

			// Lets the user pick an archive format; the listener then carries on with the chosen
			// format.
			listener = new PackTypeDialogListener(mainView);
			AlertDialog dialog = new AlertDialog.Builder(mainView)
					.setItems(R.array.file_types,
							listener).create();
			dialog.show();
			break;

		case 16: //  LZMA dialog

			new AlertDialog.Builder(mainView)
			.setTitle(R.string.selection)
			.setItems(R.array.archive_level_lzma,
					new LzmaDialogListener(mainView))
					.create().show();
			break;

		case 17: //  Open file menu
			new AlertDialog.Builder(mainView)
			.setTitle(R.string.selection)
			.setItems(R.array.open_file, new OpenFileMenuListener(mainView)).create()
					.show();

			break;
		case 18: //   bzip2 dialog

			new AlertDialog.Builder(mainView)
			.setTitle(R.string.selection)
			.setItems(R.array.archive_level_bzip2,
					new BzipDialogListener(mainView))
					.create().show();
			break;
		}
	}

	/**
	 * Runs only when the active view has an unzip target path: shows where the files go, then
	 * extracts with UnzipTask on a new thread, and unzipResult reports the outcome.
	 */
	final void startUnzip(){
		if((gridMode && unzipGView.getUNZIPSourceFilePath() != null) ||
				(!gridMode && unzipLView.getUNZIPSourceFilePath() != null)){
			String mainString = getResources().getString(R.string.unzip_to) + " ";
			String finalString = " " + getResources().getString(R.string.chosen_location);
			if(gridMode)
				showToast(mainString + unzipGView.getUNZIPSourceFilePath()
						+ finalString, Toast.LENGTH_SHORT);
			else
				showToast(mainString + unzipLView.getUNZIPSourceFilePath()
						+ finalString, Toast.LENGTH_SHORT);
			if(IS_PHONE && titleProgressBar != null)
				titleProgressBar.setVisibility(View.VISIBLE);
			UnzipTask task = new UnzipTask(mainView);
			Thread thread = new Thread(task);
			thread.start();
			primaryButton.setVisibility(View.GONE);
			secondaryButton.setVisibility(View.GONE);
		}else
			showToast(R.string.no_location_chosen, Toast.LENGTH_LONG);
	}


	/**
	 * A new GzipTask is created per run with this activity as listener before the thread starts,
	 * so unpackGZipResult reports back here.
	 */
	final void startUngzip(){
		if((gridMode && unzipGView.ungzip_source != null) ||
				(!gridMode && unzipLView.ungzip_source != null)){
			gzipTask = new GzipTask();
			gzipTask.addUnpackListener(mainView);
			String mainString = getResources().getString(R.string.unzip_to) + " ";
			String finalString = " " + getResources().getString(R.string.chosen_location);
			if(gridMode)
				showToast(mainString + unzipGView.ungzip_source
						+ finalString, Toast.LENGTH_SHORT);
			else
				showToast(mainString + unzipLView.ungzip_source
						+ finalString, Toast.LENGTH_SHORT);
			if(IS_PHONE && titleProgressBar != null)
				titleProgressBar.setVisibility(View.VISIBLE);
			UngzipToFolderTask task = new UngzipToFolderTask(mainView);
			Thread thread = new Thread(task);
			thread.start();
			primaryButton.setVisibility(View.GONE);
			secondaryButton.setVisibility(View.GONE);
		}else
			showToast(R.string.no_unzip_source_path, Toast.LENGTH_LONG);
	}


	/**
	 * Same steps as startUngzip, for bzip2 archives with a BZipTask.
	 */
	final void startUnbzip(){
		if((gridMode && unzipGView.unbzip_source != null) ||
				(!gridMode && unzipLView.unbzip_source != null)){
			bzipTask = new BZipTask();
			bzipTask.addListener(mainView);
			String mainString = getResources().getString(R.string.unzip_to) + " ";
			String finalString = " " + getResources().getString(R.string.chosen_location);
			if(gridMode)
				showToast(mainString + unzipGView.unbzip_source
						+ finalString, Toast.LENGTH_SHORT);
			else
				showToast(mainString + unzipLView.unbzip_source
						+ finalString, Toast.LENGTH_SHORT);
			if(IS_PHONE && titleProgressBar != null)
				titleProgressBar.setVisibility(View.VISIBLE);
			UnbzipToFolderTask task = new UnbzipToFolderTask(mainView);
			Thread thread = new Thread(task);
			thread.start();
			primaryButton.setVisibility(View.GONE);
			secondaryButton.setVisibility(View.GONE);
		}else
			showToast(R.string.no_unbzip_source_path, Toast.LENGTH_LONG);
	}

	/**
	 * Same steps as startUngzip, for tar archives with a TarArchiver.
	 */
	final void startUntar(){
		if((gridMode && unzipGView.untar_source != null) ||
				(!gridMode && unzipLView.untar_source != null)){
			tarArchiver = new TarArchiver();
			tarArchiver.addUntarListener(mainView);
			String mainString = getResources().getString(R.string.unzip_to) + " ";
			String finalString = " " + getResources().getString(R.string.chosen_location);
			if(gridMode)
				showToast(mainString + unzipGView.untar_source
						+ finalString, Toast.LENGTH_SHORT);
			else
				showToast(mainString + unzipLView.untar_source
						+ finalString, Toast.LENGTH_SHORT);
			if(IS_PHONE && titleProgressBar != null)
				titleProgressBar.setVisibility(View.VISIBLE);
			UntarToFolderTask task = new UntarToFolderTask(mainView);
			Thread thread = new Thread(task);
			thread.start();
			primaryButton.setVisibility(View.GONE);
			secondaryButton.setVisibility(View.GONE);
		}else
			showToast(R.string.no_unzip_source_path, Toast.LENGTH_LONG);
	}

	/**
	 * Same steps for RAR archives, plus a garbage-collection request before the RarExtractor is
	 * made and a progress message shown while copying.
	 */
	final void startUnrar(){
		if((gridMode && unzipGView.unrar_source != null) ||
				(!gridMode && unzipLView.unrar_source != null)){
			System.gc();
			rarExtractor = new RarExtractor();
			rarExtractor.addListener(mainView);
			String mainString = getResources().getString(R.string.unzip_to) + " ";
			String finalString = " " + getResources().getString(R.string.chosen_location);
			if(gridMode)
				showToast(mainString + unzipGView.unrar_source
						+ finalString, Toast.LENGTH_SHORT);
			else
				showToast(mainString + unzipLView.unrar_source
						+ finalString, Toast.LENGTH_SHORT);
			if(IS_PHONE && titleProgressBar != null)
				titleProgressBar.setVisibility(View.VISIBLE);
			showProgressMessage(getResources().getString(R.string.progress_copying));
			UnrarToFolderTask task = new UnrarToFolderTask(this);
			Thread thread = new Thread(task);
			thread.start();
			primaryButton.setVisibility(View.GONE);
			secondaryButton.setVisibility(View.GONE);
		}else
			showToast(R.string.no_unrar_source_path, Toast.LENGTH_LONG);
	}

	/**
	 * Same steps for LZMA archives, except that progress is shown with the managed dialog 0
	 * instead of the title spinner.
	 */
	final void startUnlzma(){
		if((gridMode && unzipGView.unlzma_source != null) ||
				(!gridMode && unzipLView.unlzma_source != null)){
			lzmaTask = new LzmaTask();
			lzmaTask.addListener(mainView);
			String mainString = getResources().getString(R.string.unzip_to) + " ";
			String finalString = " " + getResources().getString(R.string.chosen_location);
			if(gridMode)
				showToast(mainString + unzipGView.unlzma_source
						+ finalString, Toast.LENGTH_SHORT);
			else
				showToast(mainString + unzipLView.unlzma_source
						+ finalString, Toast.LENGTH_SHORT);
			UnlzmaToFolderTask task = new UnlzmaToFolderTask(this);
			Thread thread = new Thread(task);
			thread.start();
			// onCreateDialog ignores the id and builds the indeterminate unpacking dialog;
			// Activity keeps that managed dialog, so later calls show the same instance.
			showDialog(0);
			primaryButton.setVisibility(View.GONE);
			secondaryButton.setVisibility(View.GONE);
		}else
			showToast(R.string.no_unlzma_source_path, Toast.LENGTH_LONG);
	}


	/**
	 * Helper objects of the current or last operation; each start method makes a new one and
	 * registers this activity as its listener.
	 */
	ZipHelper zipHelper;
	RarExtractor rarExtractor;
	GzipTask gzipTask;
	LzmaTask lzmaTask;
	BZipTask bzipTask;
	TarArchiver tarArchiver;

	/**
	 * Only request code 1 with RESULT_OK is used: the FILE_NAME extra is shown as a toast.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if(resultCode == RESULT_OK){
				String result = data.getStringExtra("FILE_NAME");
				showToast(result, Toast.LENGTH_LONG);
			}
			break;

		}

	}
	MenuItem createZipItem;
	MenuItem changeDragItem;
	/**
	 * Item ids here must match the cases in onOptionsItemSelected. Holo themes get action-bar
	 * items with theme icons and three more items (root, parent folder, cloud); the app's own
	 * themes get plain menu icons. The drag item 11 exists only on tablets.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		super.onCreateOptionsMenu(menu);
		createZipItem = menu.add(0, 0, 1, R.string.zip);
		if(!useCustomTheme){
			createZipItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			if(AppVariables.lastPath.equalsIgnoreCase(AppVariables.holoLightTheme)){
				createZipItem.setIcon(R.drawable.action_compress_holo_light);
			}else if(AppVariables.lastPath.equalsIgnoreCase(AppVariables.holoDarkTheme))
				createZipItem.setIcon(R.drawable.action_compress_holo_dark);
		}else
			createZipItem.setIcon(R.drawable.action_zip);
		if(!useCustomTheme){
			MenuItem rootItem = menu.add(0, 9 , 2, R.string.go_to_root);
			rootItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			if(AppVariables.lastPath.equalsIgnoreCase(AppVariables.holoLightTheme)){
				rootItem.setIcon(R.drawable.root_holo_light);
			}else if(AppVariables.lastPath.equalsIgnoreCase(AppVariables.holoDarkTheme))
				rootItem.setIcon(R.drawable.root_holo_dark);
		}
		if(!useCustomTheme){
			MenuItem upFolderItem = menu.add(0, 10, 3 , R.string.go_to_parent);
			upFolderItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			if(AppVariables.lastPath.equalsIgnoreCase(AppVariables.holoLightTheme)){
				upFolderItem.setIcon(R.drawable.action_up_folder_holo_light);
			}else if(AppVariables.lastPath.equalsIgnoreCase(AppVariables.holoDarkTheme))
				upFolderItem.setIcon(R.drawable.action_up_folder_holo_dark);
		}
		MenuItem newFolderItem = menu.add(0, 4 , 2, R.string.create_folder);
		if(!useCustomTheme){
			newFolderItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			if(AppVariables.lastPath.equalsIgnoreCase(AppVariables.holoLightTheme)){
				newFolderItem.setIcon(R.drawable.action_new_folder_holo_light);
			}else if(AppVariables.lastPath.equalsIgnoreCase(AppVariables.holoDarkTheme))
				newFolderItem.setIcon(R.drawable.action_new_folder_holo_dark);
		}else
			newFolderItem.setIcon(R.drawable.action_new_folder);
		if(!useCustomTheme){
			MenuItem filesOnCloudItem = menu.add(0, 12 , 3, R.string.cloud);
			filesOnCloudItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			if(AppVariables.lastPath.equalsIgnoreCase(AppVariables.holoLightTheme)){
				filesOnCloudItem.setIcon(R.drawable.cloud_item_creator_holo_light);
			}else if(AppVariables.lastPath.equalsIgnoreCase(AppVariables.holoDarkTheme))
				filesOnCloudItem.setIcon(R.drawable.cloud_item_creator_holo_dark);
		}
		MenuItem searchItem = menu.add(0, 7 , 4, R.string.search);
		if(!useCustomTheme){
			searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			if(AppVariables.lastPath.equalsIgnoreCase(AppVariables.holoLightTheme)){
				searchItem.setIcon(R.drawable.action_search_holo_light);
			}else if(AppVariables.lastPath.equalsIgnoreCase(AppVariables.holoDarkTheme))
				searchItem.setIcon(R.drawable.action_search_holo_dark);
		}else
			searchItem.setIcon(R.drawable.action_search);

		MenuItem appManagerItem = menu.add(0, 2, 5, R.string.app_manager);
		appManagerItem.setIcon(R.drawable.package_manager);
		if(!useCustomTheme){
			if(!IS_PHONE)
				appManagerItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			else
				appManagerItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			if(AppVariables.lastPath.equalsIgnoreCase(AppVariables.holoLightTheme))
				appManagerItem.setIcon(R.drawable.package_manager_holo_light);
			else if(AppVariables.lastPath.equalsIgnoreCase(AppVariables.holoDarkTheme))
				appManagerItem.setIcon(R.drawable.package_manager_holo_dark);
		}else
			appManagerItem.setIcon(R.drawable.package_manager);

		MenuItem taskManagerItem = menu.add(0, 3, 6, R.string.task_manager);
		if(!useCustomTheme){
			if(!IS_PHONE)
				taskManagerItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			else
				taskManagerItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			if(AppVariables.lastPath.equalsIgnoreCase(AppVariables.holoLightTheme))
				taskManagerItem.setIcon(R.drawable.task_manager_holo_light);
			else if(AppVariables.lastPath.equalsIgnoreCase(AppVariables.holoDarkTheme))
				taskManagerItem.setIcon(R.drawable.task_manager_holo_dark);
		}else
			taskManagerItem.setIcon(R.drawable.task_manager);

		MenuItem preferencesItem = menu.add(0, 5, 7, R.string.settings);
		if(!useCustomTheme){
			if(!IS_PHONE)
				preferencesItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			else
				preferencesItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			if(AppVariables.lastPath.equalsIgnoreCase(AppVariables.holoLightTheme))
				preferencesItem.setIcon(R.drawable.action_settings_holo_light);
			else if(AppVariables.lastPath.equalsIgnoreCase(AppVariables.holoDarkTheme))
				preferencesItem.setIcon(R.drawable.action_settings_holo_dark);
		}else
			preferencesItem.setIcon(R.drawable.action_settings);

		if(!useCustomTheme && !IS_PHONE){
			changeDragItem = menu.add(0, 11, 8, R.string.drag_mode);
			changeDragItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			if(AppVariables.lastPath.equalsIgnoreCase(AppVariables.holoLightTheme))
				changeDragItem.setIcon(R.drawable.action_change_drag_holo_light);
			else if(AppVariables.lastPath.equalsIgnoreCase(AppVariables.holoDarkTheme))
				changeDragItem.setIcon(R.drawable.action_change_drag_holo_dark);
		}else if(!IS_PHONE){
			changeDragItem = menu.add(0, 11, 8, R.string.drag_mode);
			changeDragItem.setIcon(R.drawable.action_settings);
		}

		MenuItem runningItem = menu.add(0, 1 , 9, R.string.running_tasks);
		runningItem.setIcon(R.drawable.progress_bar_icon);
		if(!useCustomTheme)
			runningItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		else
			runningItem.setIcon(R.drawable.progress_bar_icon);

		MenuItem exitItem = menu.add(0, 6, 10, R.string.action_exit);

		if(!useCustomTheme){
			if(!IS_PHONE)
				exitItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			else
				exitItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			if(AppVariables.lastPath.equalsIgnoreCase(AppVariables.holoLightTheme))
				exitItem.setIcon(R.drawable.action_exit_holo_light);
			else if(AppVariables.lastPath.equalsIgnoreCase(AppVariables.holoDarkTheme))
				exitItem.setIcon(R.drawable.action_exit_holo_dark);
		}else
			exitItem.setIcon(R.drawable.action_exit);
		return true;
	}


	/**
	 * The zip item 0 is disabled while any operation state is active, and a toast says so each
	 * time the menu is prepared in that state.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		MenuItem zipItem = menu.findItem(0);
		if(viewState != OperationState.NEUTRAL_STATE){
			zipItem.setEnabled(false);
			showToast(R.string.disabled_option, Toast.LENGTH_LONG);
		}else
			zipItem.setEnabled(true);
		return true;
	}

	/**
	 * Ids come from onCreateOptionsMenu: 0 zip, 1 running tasks, 2 app manager, 3 task manager, 4
	 * new folder, 5 settings, 6 exit, 7 search, 9 root, 10 parent, 11 drag mode, 12 cloud.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		super.onOptionsItemSelected(item);
		boolean drag;
		switch (item.getItemId()) {

		case 0: // start zipping files

			if(viewState == OperationState.NEUTRAL_STATE)
				fileDialogs(15);
			break;

		case 1: // show running tasks

			showRunningDialog();
			break;

		case 2: // show package manager

			openAppManager();
			break;

		case 3: // show task manager

			openTaskManager();
			break;

		case 4:	// start create folder dialog
			showCreateFolderDialog();
			break;

		case 5:  // show preferences screen
			openPreferences();
			break;

		case 6: // exit application

			// Ends the whole process at once, without the usual finish() path.
			System.exit(0);
			break;

		case 7: // open search UI

			openSearch();
			break;

		case 9 : // go to root; i.e. sd card, or the cloud root while the cloud list is shown
			if(cloudListView != null && cloudListView.isShown())
				cloudListView.goToHomeFolder();
			else
				goToRoot();
			break;

		// Goes up in the cloud list when it is on screen, otherwise in the active local view.
		case 10: // go to parent folder
			if(cloudListView != null && cloudListView.isShown())
				cloudListView.upFolder();
			else if(gridMode)
				unzipGView.upFolder();
			else
				unzipLView.upFolder();
			break;

		// changeDragState flips the drag mode and returns the new state; only the Holo themes get
		// a matching icon.
		case 11:

			if(gridMode)
				drag = unzipGView.changeDragState();
			else
				drag = unzipLView.changeDragState();

			if(AppVariables.lastPath.equalsIgnoreCase(AppVariables.holoDarkTheme)){
				if(drag)
					item.setIcon(R.drawable.action_change_drag_enabled_holo_dark);
				else
					item.setIcon(R.drawable.action_change_drag_holo_dark);
			}else if(AppVariables.lastPath.equalsIgnoreCase(AppVariables.holoLightTheme)){
				if(drag)
					item.setIcon(R.drawable.action_change_drag_enabled_holo_light);
				else
					item.setIcon(R.drawable.action_change_drag_holo_light);
			}
			break;

		// The provider is created on first use. When connected and already in cloud mode this
		// returns to the local view; in any other case, including not yet connected, it shows the
		// cloud list.
		case 12:

			if(cloudProvider == null)
				cloudProvider = new DropboxProvider(mainView, null, cloudLocalButton);

			if(cloudProvider.connected && cloudMode){
				cloudMode = false;
				if(cloudListView != null)
					cloudListView.setVisibility(View.GONE);

				if(cloudLocalButton != null)
					cloudLocalButton.setVisibility(View.GONE);

				transferType = TransferType.NORMAL;
				if(gridMode)
					unzipGView.setVisibility(View.VISIBLE);
				else
					unzipLView.setVisibility(View.VISIBLE);

				refreshList();

			}else{
				cloudMode = true;
				cloudProvider.showCloudList();
				setupCloudList();
			}
			break;

		}
		return true;
	}

	final void openPreferences(){
		Intent intent = new Intent(mainView, Preferences.class);
		startActivity(intent);
	}

	final void openAppManager(){
		Intent intent = new Intent();
		intent.setClass(this, AppManagerA.class);
		startActivity(intent);
	}

	final void openTaskManager(){
		Intent intent = new Intent();
		intent.setClass(this, TaskManagerMain.class);
		startActivity(intent);
	}

	final void openSearch(){
		Intent intent = new Intent(this, SearchUI.class);
		startActivity(intent);
	}

	/**
	 * Saves the current folder, level and position on backMove so back returns here, then lists
	 * the storage root at level 1, the same level onCreate uses for it.
	 */
	final void goToRoot(){

		FileEntry entry = new FileEntry();
		if(gridMode){
			entry.file = unzipGView.getSelectedFile();
			entry.type = unzipGView.level;
			entry.index = unzipGView.position;
		}else{
			entry.file = unzipLView.getSelectedFile();
			entry.type = unzipLView.level;
			entry.index = unzipLView.position;
		}

		entry.name = entry.file.getAbsolutePath();
		mainView.backMove.push(entry);
		mainView.setTitle(sdCardPath);
		if(gridMode){
			unzipGView.file = new File(sdCardPath);
			unzipGView.level = 1;
			unzipGView.refreshList(0);
		}else{
			unzipLView.file = new File(sdCardPath);
			unzipLView.level = 1;
			unzipLView.refreshList(0);
		}
	}

	/**
	 * Shows the running-tasks view in a dialog whose OK button closes it and whose second button
	 * stops running work through StopRunningClick.
	 */
	private void showRunningDialog() {

		View allTasksInfo = View.inflate(this, R.layout.running_task_view, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("");
		builder.setIcon(R.drawable.progress_bar_icon);
		builder.setPositiveButton(R.string.ok, new CancelResultClick(this))
		.setNegativeButton("\u505c\u6b62\u8fd0\u884c", new StopRunningClick(this));
		builder.create();
		builder.setView(allTasksInfo);
		builder.show();
	}

	/**
	 * Pops one operation state and restores the previous one: with [UNZIP_STATE, COPY_STATE] on
	 * the stack, COPY_STATE is popped and viewState becomes UNZIP_STATE; with one state it ends at
	 * NEUTRAL_STATE. Then it hides the operation buttons, relists the folder and hides the title
	 * spinner.
	 */
	final void resetStateHideTitle(){

		viewState = OperationState.NEUTRAL_STATE;
		if(this.viewStateStack.size() > 0)
			this.viewStateStack.pop();
		if(viewStateStack.size() > 0)
			viewState = viewStateStack.peek();

		primaryButton.setVisibility(View.GONE);
		secondaryButton.setVisibility(View.GONE);
		checkAllButton.setVisibility(View.GONE);
		refreshList();

		if(IS_PHONE && titleProgressBar != null)
			titleProgressBar.setVisibility(View.GONE);
	}

	/**
	 * Same state pop and refresh as resetStateHideTitle, but leaves the title spinner as it is.
	 */
	final void resetStateAndRefresh(){

		viewState = OperationState.NEUTRAL_STATE;
		if(this.viewStateStack.size() > 0)
			this.viewStateStack.pop();
		if(viewStateStack.size() > 0)
			viewState = viewStateStack.peek();

		primaryButton.setVisibility(View.GONE);
		secondaryButton.setVisibility(View.GONE);
		checkAllButton.setVisibility(View.GONE);
		refreshList();
	}

	/**
	 * Same steps as resetStateAndRefresh.
	 */
	final void resetStateAndRefreshList(){

		viewState = OperationState.NEUTRAL_STATE;
		if(this.viewStateStack.size() > 0)
			this.viewStateStack.pop();
		if(viewStateStack.size() > 0)
			viewState = viewStateStack.peek();

		primaryButton.setVisibility(View.GONE);
		secondaryButton.setVisibility(View.GONE);
		checkAllButton.setVisibility(View.GONE);
		refreshList();
	}

	/**
	 * Ends an unzip: pops the state, forgets the source path in the active view, hides the buttons
	 * and spinner, and clears extractActive.
	 */
	final void clearUnzipSource(){

		viewState = OperationState.NEUTRAL_STATE;
		if(this.viewStateStack.size() > 0)
			this.viewStateStack.pop();
		if(viewStateStack.size() > 0)
			viewState = viewStateStack.peek();
		if(gridMode){
			unzipGView.unzip_source = null;
		}else{
			unzipLView.unzip_source = null;
		}
		primaryButton.setVisibility(View.GONE);
		secondaryButton.setVisibility(View.GONE);
		if(IS_PHONE && titleProgressBar != null)
			titleProgressBar.setVisibility(View.GONE);

		extractActive = false;
	}

	/**
	 * Ends an ungzip the same way as clearUnzipSource, without touching extractActive.
	 */
	final void clearUngzipSource(){

		viewState = OperationState.NEUTRAL_STATE;
		if(this.viewStateStack.size() > 0)
			this.viewStateStack.pop();
		if(viewStateStack.size() > 0)
			viewState = viewStateStack.peek();
		if(gridMode){
			unzipGView.ungzip_source = null;
		}else{
			unzipLView.ungzip_source = null;
		}
		primaryButton.setVisibility(View.GONE);
		secondaryButton.setVisibility(View.GONE);
		if(IS_PHONE && titleProgressBar != null)
			titleProgressBar.setVisibility(View.GONE);

	}

	/**
	 * Ends a bunzip the same way. This one pops without a size check, so it expects a state pushed
	 * by beginUnbzipState; on an empty stack Stack.pop throws EmptyStackException.
	 */
	final void clearUnbzipSource(){

		viewState = OperationState.NEUTRAL_STATE;

		viewStateStack.pop();
		if(viewStateStack.size() > 0)
			viewState = viewStateStack.peek();
		if(gridMode){
			unzipGView.unbzip_source = null;
		}else{
			unzipLView.unbzip_source = null;
		}
		primaryButton.setVisibility(View.GONE);
		secondaryButton.setVisibility(View.GONE);
		if(IS_PHONE && titleProgressBar != null)
			titleProgressBar.setVisibility(View.GONE);

	}

	/**
	 * Ends a RAR extraction the same way as clearUngzipSource.
	 */
	final void clearUnrarSource(){

		viewState = OperationState.NEUTRAL_STATE;
		if(this.viewStateStack.size() > 0)
			this.viewStateStack.pop();
		if(viewStateStack.size() > 0)
			viewState = viewStateStack.peek();
		if(gridMode){
			unzipGView.unrar_source = null;
		}else{
			unzipLView.unrar_source = null;
		}
		primaryButton.setVisibility(View.GONE);
		secondaryButton.setVisibility(View.GONE);
		if(IS_PHONE && titleProgressBar != null)
			titleProgressBar.setVisibility(View.GONE);

	}

	/**
	 * Ends an LZMA extraction the same way as clearUngzipSource.
	 */
	final void clearUnlzmaSource(){

		viewState = OperationState.NEUTRAL_STATE;
		if(this.viewStateStack.size() > 0)
			this.viewStateStack.pop();
		if(viewStateStack.size() > 0)
			viewState = viewStateStack.peek();
		if(gridMode){
			unzipGView.unlzma_source = null;
		}else{
			unzipLView.unlzma_source = null;
		}
		primaryButton.setVisibility(View.GONE);
		secondaryButton.setVisibility(View.GONE);
		if(IS_PHONE && titleProgressBar != null)
			titleProgressBar.setVisibility(View.GONE);

	}

	/**
	 * Ends a tar extraction the same way as clearUngzipSource.
	 */
	final void clearUntarSource(){

		viewState = OperationState.NEUTRAL_STATE;
		if(this.viewStateStack.size() > 0)
			this.viewStateStack.pop();
		if(viewStateStack.size() > 0)
			viewState = viewStateStack.peek();
		if(gridMode){
			unzipGView.untar_source = null;
		}else{
			unzipLView.untar_source = null;
		}
		primaryButton.setVisibility(View.GONE);
		secondaryButton.setVisibility(View.GONE);
		if(IS_PHONE && titleProgressBar != null)
			titleProgressBar.setVisibility(View.GONE);

	}

	@Override
	public void unzipResult(int result) {
		// The listener stays registered: ZipHelper is iterating its list right now, and every
		// operation makes a new ZipHelper.
		handler.post( new ExtractDoneRunnable(mainView, result));

	}

	/**
	 * Called on the ZipHelper's thread; the result is handled on the UI thread by ZipDoneRunnable.
	 */
	@Override
	public void zipActionResult(int result) {
		handler.post(new ZipDoneRunnable(mainView, result));

	}

	/**
	 * Deletes one file on a new thread: its absolute path is the only entry in the list given to
	 * FileOperationRunnable, and the fresh FileManager reports back through fileManagerResult.
	 */
	void deleteFile(File file) {

		fileManager = new FileManager(getResources());
		fileManager.addListener(mainView);
		ArrayList fileList = new ArrayList();
		fileList.add(file.getAbsolutePath());
		FileOperationRunnable runnable = new FileOperationRunnable(mainView, fileList);
		Thread thread = new Thread(runnable);
		thread.start();

	}

	@Override
	protected void onStop() {
		super.onStop();
		// The dialogs are kept: the completion runnables dismiss them through these fields, and
		// showDialog(0) re-shows the same loadingDialog.
	}

	/**
	 * Renames within the same folder: all three branches build the parent path plus "/", so
	 * "/sdcard/a/x.txt" renamed to "y.txt" becomes "/sdcard/a/y.txt". The message depends on
	 * whether the new path is a folder after the attempt. With showMessage false there is neither
	 * a refresh nor a toast, which suits batch renames.
	 */
	final void renameFile(File file, String name, boolean toFolder,
			boolean showMessage) {

		String path;
		if (file.isFile() && !toFolder)
			path = file.getParent() + "/";
		else if (file.isFile() && toFolder)
			path = file.getParent() + "/";
		else
			path = file.getParent() + "/";

		File newFile = new File(path + name);
		boolean ok;
		ok = file.renameTo(newFile);
		String resultString;
		if (ok) {
			if (newFile.isDirectory()) {
				resultString = getResources().getString(R.string.rename_folder_success);
			} else
				resultString = getResources().getString(R.string.rename_file_success);
		} else {
			if (newFile.isDirectory()) {
				resultString = getResources().getString(R.string.rename_folder_fail);
			} else
				resultString = getResources().getString(R.string.rename_file_fail);
		}
		if (showMessage) {
			if(gridMode)
				unzipGView.refreshList(0);
			else
				unzipLView.refreshList(0);
			showToast(resultString, Toast.LENGTH_LONG);
		}

	}

	/**
	 * Starts choosing where to extract a zip: pushes UNZIP_STATE and shows the action and cancel
	 * buttons. The other begin* methods below do the same for their formats.
	 */
	final void beginUnzipState(){
		showToast(R.string.begin_unzip, Toast.LENGTH_LONG);
		viewState = OperationState.UNZIP_STATE;
		this.viewStateStack.push(viewState);
		primaryButton.setText(R.string.action_selected);
		primaryButton.setVisibility(View.VISIBLE);
		secondaryButton.setVisibility(View.VISIBLE);
	}

	final void beginUngzipState(){
		showToast(R.string.begin_unzip, Toast.LENGTH_LONG);
		viewState = OperationState.UNGZIP_STATE;
		this.viewStateStack.push(viewState);
		primaryButton.setText(R.string.action_selected);
		primaryButton.setVisibility(View.VISIBLE);
		secondaryButton.setVisibility(View.VISIBLE);
	}

	final void beginUnbzipState(){
		showToast(R.string.begin_unzip, Toast.LENGTH_LONG);
		viewState = OperationState.UNBZIP_STATE;
		this.viewStateStack.push(viewState);
		primaryButton.setText(R.string.action_selected);
		primaryButton.setVisibility(View.VISIBLE);
		secondaryButton.setVisibility(View.VISIBLE);
	}

	final void beginUntarState(){
		showToast(R.string.begin_unzip, Toast.LENGTH_LONG);
		viewState = OperationState.UNTAR_STATE;
		this.viewStateStack.push(viewState);
		primaryButton.setText(R.string.action_selected);
		primaryButton.setVisibility(View.VISIBLE);
		secondaryButton.setVisibility(View.VISIBLE);
	}

	final void beginUnrarState(){
		showToast(R.string.begin_unzip, Toast.LENGTH_LONG);
		viewState = OperationState.UNRAR_STATE;
		this.viewStateStack.push(viewState);
		primaryButton.setText(R.string.action_selected);
		primaryButton.setVisibility(View.VISIBLE);
		secondaryButton.setVisibility(View.VISIBLE);
	}

	final void beginLzmaState(){
		showToast(R.string.begin_unzip, Toast.LENGTH_LONG);
		viewState = OperationState.LZMA_STATE;
		this.viewStateStack.push(viewState);
		primaryButton.setText(R.string.action_selected);
		primaryButton.setVisibility(View.VISIBLE);
		secondaryButton.setVisibility(View.VISIBLE);
	}


	/**
	 * Shows the properties dialog first and fills its fields afterwards. For a folder, size and
	 * count start at 0; two threads scan the folder with the same fManager, and display runnables
	 * posted 10 ms later update the two labels.
	 */
	private void showFileInfo(int position) {

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.file_properties, null);
		new AlertDialog.Builder(mainView).setView(view)
				.setPositiveButton(R.string.ok,new ConfirmNoOpClick(this))
				.create().show();
		TextView typeText = (TextView) view.findViewById(R.id.kind);
		ImageView typeIcon = (ImageView) view.findViewById(R.id.title_icon);
		TextView nameText = (TextView) view.findViewById(R.id.name);
		TextView dateText = (TextView) view.findViewById(R.id.date);
		TextView sizeText = (TextView) view.findViewById(R.id.size);
		TextView fileCountText = (TextView) view
				.findViewById(R.id.items);
		TextView readableText = (TextView) view
				.findViewById(R.id.read);
		TextView writableText = (TextView) view
				.findViewById(R.id.write);
		TextView freeSpaceText = (TextView) view
				.findViewById(R.id.disk_free);
		TextView totalSpaceText = (TextView) view
				.findViewById(R.id.disk_total);
		FileManager fManager = new FileManager(getResources());
		File file;
		if(gridMode)
			file = unzipGView.fileList.get(position);
		else
			file = unzipLView.fileList.get(position);

		// Free space is shown in MB and total in GB, as FileManager returns them. They are
		// read before the folder scan starts, as its size scan shares fManager's number format.
		freeSpaceText.setText(" "
				+ fManager.getFreeSpaceMb() + " MB");
		totalSpaceText.setText(" "
				+ fManager.getTotalSpaceGb() + " GB");
		if (file.isFile()) {
			typeText.setText(getResources()
					.getString(R.string.kind_file));
			typeIcon.setBackgroundResource(R.drawable.dialog_file);
			sizeText.setText(" " + fManager.formatSize(file));
			fileCountText.setText(" " + 1);
		} else if (file.isDirectory()) {
			typeText.setText(getResources().getString(R.string.kind_folder));
			typeIcon.setBackgroundResource(R.drawable.dialog_folder);
			fileCountText.setText(" " + 0);
			sizeText.setText(" " + 0);
			ScanFolderRunnable sizeScan = new ScanFolderRunnable(mainView,fManager, file);
			Thread thread = new Thread(sizeScan);
			thread.start();
			SizeDisplayRunnable runnable = new SizeDisplayRunnable(mainView,sizeText,fManager);
			// A new Handler created on the UI thread, so the size runnable updates the label on
			// that thread.
			countHandler = new Handler();
			countHandler.postDelayed(runnable, 10);
			CountFilesRunnable countScan = new CountFilesRunnable(mainView,
					fManager, file);
			Thread countThread = new Thread(countScan);
			countThread.start();
			CountDisplayRunnable countDisplay = new CountDisplayRunnable(mainView,
					fileCountText,fManager);
			handler.postDelayed(countDisplay, 10);
		}
		nameText.setText(" " + file.getName());
		dateText.setText(new Date(file.lastModified()).toLocaleString());
		readableText.setText(" " + file.canRead());
		writableText.setText(" " + file.canWrite());
	}
	Handler countHandler;

	/**
	 * Remembers whether the cloud list was on screen so the list setup methods do not show the
	 * local view over it.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
		if(cloudListView != null && cloudListView.isShown())
			this.cloudVisibleOnPause = true;
		else
			this.cloudVisibleOnPause = false;
	}

	/**
	 * Reloads settings on every return, since the preferences screen may have changed them. If the
	 * view's file is a plain file, its parent folder is shown so the title is a folder path.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Theme key as it was before the reload; compared afterwards to detect a theme change.
		String path = AppVariables.lastPath;
		resumed = true;
		if(gridMode){
			if(unzipGView.file != null && unzipGView.file.isFile())
				unzipGView.file = unzipGView.file.getParentFile();
			mainView.setTitle(unzipGView.file.getAbsolutePath());
			// loadPreferences may flip gridMode here; this branch still used the old mode's view,
			// which exists.
			loadPreferences(unzipGView.sharedPref);
		}else{
			if(unzipLView.file != null && unzipLView.file.isFile())
				unzipLView.file = unzipLView.file.getParentFile();
			mainView.setTitle(unzipLView.file.getAbsolutePath());
			loadPreferences(unzipLView.sharedPref);
		}

		// restart the activity when the theme setting has changed
		if(!path.equals(AppVariables.lastPath) && (path != "")){
			Intent intent = getIntent();
			finish();
			startActivity(intent);
		}
		if(cloudListView != null && cloudListView.fileList != null)
			cloudListView.fillFileListAdapter(true, false, true);

		// If the list type changed, the view for the new mode does not exist yet. Example:
		// switching to "icons" runs the list branch above, loadPreferences sets gridMode true,
		// unzipGView is still null, and swapListViews builds the grid and moves the state. This
		// must happen before refreshList, which uses the new mode's view.
		if(gridMode && unzipGView == null)
			swapListViews();
		else if(!gridMode && unzipLView == null)
			swapListViews();
		refreshList();
		new FileManager(getResources()).loadIcons(getResources());

		// Links the account if it was set while paused; resuming never unlinks it.
		if(cloudProvider != null)
			cloudProvider.authenticate();

	}


	ProgressDialog loadingDialog;

	/**
	 * Every dialog id gets the same indeterminate, non-cancelable unpacking dialog; it is also
	 * kept in loadingDialog so other code can dismiss it.
	 */
	@Override
	protected Dialog onCreateDialog(int dialogType) {
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setTitle(R.string.unpacking_dialog_title);
		String message = getResources().getString(R.string.unpacking);
		loadingDialog.setMessage(message);
		loadingDialog.setIndeterminate(true);
		loadingDialog.setCancelable(false);
		return loadingDialog;
	}

	/**
	 * Copies preferences into static settings shared with other classes and sets gridMode from the
	 * list type; call it before setContentView in onCreate, since the theme choice depends on it.
	 */
	private void loadPreferences(SharedPreferences prefs) {

		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		float logicalDensity = metrics.density;
		// AppVariables.lastPath holds the theme setting, defaulting to "theme".
		AppVariables.lastPath = prefs.getString("theme_setting", "theme");
		AppVariables.isUpgraded = prefs.getBoolean("show_thumbnails", true);
		AppVariables.hasPermission = prefs.getBoolean("use_google_drive", false);
		FileManager.sortAscending =
				prefs.getBoolean("ascending_order", true);
		FileManager.showHiddenFiles = prefs.getBoolean("show_hidden", true);
		FileManager.sortField =
				prefs.getString("sort_files_setting", "default");
		FileManager.viewMode = prefs.getString("list_type_setting", "detailed_list");

		ZipHelper.zipLevel =
				prefs.getString("zip_level", "compression");

		// Row text size from a string preference; a value that is not an integer makes parseInt
		// throw NumberFormatException.
		int userTextSize = Integer.parseInt(prefs.getString("row_setting", "17"));
		AppItemViewFactory.largeTextSize = userTextSize;
		CloudItemViewFactory.largeTextSize = userTextSize;
		UnZIPListView.showThumb = prefs.getBoolean("show_thumb", true);
		if(FileManager.viewMode.equals("icons")){
			gridMode = true;
		}else{
			gridMode = false;
		}
		// The drop operation ("prompt", "move" or "copy") matters only on tablets, where files can
		// be dragged onto the places panel.
		if(!IS_PHONE)
			UnZIPListView.DROP_OPERATION = prefs.getString("drag_setting", "move");
		if(gridMode && unzipGView != null)
			unzipGView.setFastScrollEnabled(UnZIPListView.showThumb);
		else if(!gridMode && unzipLView != null)
			unzipLView.setFastScrollEnabled(UnZIPListView.showThumb);
		// Icon size follows row text size: 10 gives 24 dp, 14 gives 34 dp, 17 gives 44 dp, times
		// the display density; at density 1.5 and size 17 that is 66 px. Any other size keeps the
		// previous iconSize.
		if(AppItemViewFactory.largeTextSize == 10){
			FileItem.iconSize = (int) (24 * logicalDensity);
		}else if(AppItemViewFactory.largeTextSize == 14){
			FileItem.iconSize = (int) (34 * logicalDensity);
		}else if(AppItemViewFactory.largeTextSize == 17){
			FileItem.iconSize = (int) (44 * logicalDensity);
		}
	}

	final void showCreateFolderDialog() {
		fileDialogs(7);
	}

	/**
	 * The new folder goes inside the selected item if it is a folder, otherwise next to it. mkdirs
	 * returns false when the folder already exists or cannot be made, and both cases show the
	 * failure toast.
	 */
	final void createFolder(){

		File selectedFile;
		if(gridMode)
			selectedFile = unzipGView.getSelectedFile();
		else
			selectedFile = unzipLView.getSelectedFile();

		String filePath = selectedFile.isDirectory() ? selectedFile.getAbsolutePath() : selectedFile.getParent();
		filePath += "/" + this.newFolderName;
		File folder = new File(filePath);
		boolean success = folder.mkdirs();
		if(success){
			if(gridMode){
				if(unzipGView.getLastVisiblePosition() > 1){
					int lastPos = unzipGView.getLastVisiblePosition() - 1;
				}
				unzipGView.refreshList(0);
			}else{
				if(unzipLView.getLastVisiblePosition() > 1){
					int lastPos = unzipLView.getLastVisiblePosition() - 1;
				}
				unzipLView.refreshList(0);
			}
			showToast(R.string.folder_created, Toast.LENGTH_SHORT);
		}else
			showToast(R.string.folder_created_fail, Toast.LENGTH_SHORT);
	}

	/**
	 * Called on the RarExtractor's thread; UnrarDoneRunnable handles the result on the UI thread.
	 */
	@Override
	public void unrarResult(boolean ok) {

		handler.post(new UnrarDoneRunnable(mainView, ok));

	}

	/**
	 * Called on the gzip helper's thread; GzipDoneRunnable handles the result on the UI thread.
	 */
	@Override
	public void packGZipResult(boolean ok) {

		handler.post(new GzipDoneRunnable(mainView, ok));

	}

	@Override
	public void unpackGZipResult(boolean ok) {

		handler.post(new UngzipDoneRunnable(this, ok));

	}

	/**
	 * Called on the tar helper's thread; UntarDoneRunnable handles the result on the UI thread.
	 */
	@Override
	public void untarResult(boolean ok) {

		handler.post(new UntarDoneRunnable(mainView, ok));

	}

	/**
	 * Called on the bzip2 helper's thread; ArchiveFinishRunnable handles the result on the UI
	 * thread.
	 */
	@Override
	public void unpackBZipResult(boolean ok) {

		handler.post(new ArchiveFinishRunnable(this, ok));

	}

	/**
	 * Starts from the launching intent in one of three ways: a home-screen shortcut reopens a
	 * folder, an ACTION_VIEW on an archive extracts it into the AndroZip folder, and a search
	 * result opens the containing folder. Returns true when one of these was handled; otherwise it
	 * lists the current folder and returns false.
	 */
	private boolean handleIntent(){

		boolean handled = false;
		Intent intent = getIntent();
		if(intent != null && intent.getBooleanExtra("shortcut", false)){

			// Extras written by the CREATE_SHORTCUT branch of onContextItemSelected.
			int level = intent.getIntExtra("level", 0);
			int position = intent.getIntExtra("position", 0);
			String filePath = intent.getStringExtra("filePath");
			File shortcutFile = new File(filePath);
			if(gridMode){
				unzipGView.position = position;
				unzipGView.file = shortcutFile;
				unzipGView.level = level;
				unzipGView.refreshList(600);
				handled = true;
			}else {
				unzipLView.position = position;
				unzipLView.file = shortcutFile;
				unzipLView.level = level;
				unzipLView.refreshList(600);
				handled = true;
			}
		}else if(intent != null && intent.getAction() != null &&
				intent.getAction().equals(Intent.ACTION_VIEW) && intent.getData() != null){
			String path = "/." + Uri.decode(intent.getDataString().substring(7));
			if(path.endsWith(".zip")){
				AppVariables.busy = true;
				openAndroZipFolder();
				ZipTaskStarter starter = new ZipTaskStarter(this, path);
				Thread thread = new Thread(starter);
				// The extraction thread starts only from NEUTRAL_STATE; otherwise it is built but
				// never started. When it does start, the matching state is pushed so the clear
				// methods can pop it.
				if(viewState == OperationState.NEUTRAL_STATE){
					thread.start();
					if(IS_PHONE && titleProgressBar != null)
						titleProgressBar.setVisibility(View.VISIBLE);
					viewState = OperationState.UNZIP_STATE;
					viewStateStack.push(viewState);
				}
			}else if(path.endsWith(".rar")){

				openAndroZipFolder();
				ExtractTaskStarter starter = new ExtractTaskStarter(this, path);
				Thread thread = new Thread(starter);
				if(viewState == OperationState.NEUTRAL_STATE){
					thread.start();
					if(IS_PHONE && titleProgressBar != null)
						titleProgressBar.setVisibility(View.VISIBLE);
					viewState = OperationState.UNRAR_STATE;
					viewStateStack.push(viewState);
				}
			}else if(path.endsWith(".gz") || path.endsWith(".tgz") || path.endsWith(".gzip")){

				openAndroZipFolder();
				UngzipTaskStarter starter = new UngzipTaskStarter(this, path);
				Thread thread = new Thread(starter);
				if(viewState == OperationState.NEUTRAL_STATE){
					thread.start();
					if(IS_PHONE && titleProgressBar != null)
						titleProgressBar.setVisibility(View.VISIBLE);
					viewState = OperationState.UNGZIP_STATE;
					viewStateStack.push(viewState);

				}
			}else if(path.endsWith(".tar")){

				openAndroZipFolder();
				ArchiveTaskStarter starter = new ArchiveTaskStarter(this, path);
				Thread thread = new Thread(starter);
				if(viewState == OperationState.NEUTRAL_STATE){
					if(IS_PHONE && titleProgressBar != null)
						titleProgressBar.setVisibility(View.VISIBLE);
					thread.start();
					viewState = OperationState.UNTAR_STATE;
					viewStateStack.push(viewState);
				}
			}
			handled = true;

		}else if(intent.getBooleanExtra("from-search", false)){

			Uri data = intent.getData();
			String filePath = data.toString().substring(7);
			File file = new File(filePath);
			if(file.isFile())
				file = file.getParentFile();
			if(gridMode){
				unzipGView.file = file;
				// Level is the number of path segments: "/sdcard/Music".split("/") gives ["",
				// "sdcard", "Music"], length 3, so level 2.
				unzipGView.level = file.getAbsolutePath().split("/").length - 1;
				mainView.setTitle(unzipGView.file.getAbsolutePath());
				try {
					Thread.sleep(800);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				unzipGView.refreshList(400);
				handled = true;
			}else{
				unzipLView.file = file;
				unzipLView.level = file.getAbsolutePath().split("/").length - 1;
				mainView.setTitle(unzipLView.file.getAbsolutePath());
				try {
					Thread.sleep(800);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				unzipLView.refreshList(400);
				handled = true;
			}
		}else{
			if(gridMode)
				unzipGView.refreshList(400);
			else
				unzipLView.refreshList(400);
		}
		// Cleared before returning, whether or not an extraction thread was started.
		AppVariables.busy = false;
		return handled;
	}


	/**
	 * Called on the tar packer's thread; ArchiveDoneRunnable handles the result on the UI thread.
	 */
	@Override
	public void packTarResult(boolean ok) {

		handler.post(new ArchiveDoneRunnable(this, ok));

	}

	/**
	 * Starts gzip packing only from NEUTRAL_STATE; in any other state nothing happens.
	 */
	final void startGzipThread(){

		GzipStarter starter = new GzipStarter(this);
		Thread gthread = new Thread(starter);
		if(viewState == OperationState.NEUTRAL_STATE){
			if(IS_PHONE && titleProgressBar != null)
				titleProgressBar.setVisibility(View.VISIBLE);
			gthread.start();
		}
	}

	/**
	 * Records the pressed item's position in menuPos for later dialogs, then acts on the local
	 * list or the cloud list depending on transferType.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {

		super.onContextItemSelected(item);
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		menuPos = info.position;
		File file;
		if(transferType == TransferType.NORMAL){
			// Chooses how to archive the item: a single file or a folder.
			if (item.getItemId() == CREATE_ZIP) {
				if(gridMode)
					file = unzipGView.fileList.get(menuPos);
				else
					file = unzipLView.fileList.get(menuPos);
				if(file.isFile()){
					zipFile(file);
				}
				else if(file.isDirectory()){
					zipFolder(file);
				}
			}

			if (item.getItemId() == FILE_PROPERTIES) {
				showFileInfo(menuPos);
			} else if (item.getItemId() == CREATE_SHORTCUT){
				int level;
				if(gridMode){
					file = unzipGView.fileList.get(menuPos);
					level = unzipGView.level;
				}
				else{
					file = unzipLView.fileList.get(menuPos);
					level = unzipLView.level;
				}
				fileManager = new FileManager(getResources());
				MimeTypeRegistry mimeTypeReg = new MimeTypeRegistry();
				Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
				shortcutIntent.setClass(getApplicationContext(), MainView.class);
				shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// These extras (shortcut, filePath, level, position) are read back by
				// handleIntent, so the key names must stay the same on both sides. A folder is
				// reopened one level below the list that shows it, as a tap on it would.
				shortcutIntent.putExtra("shortcut", true);
				shortcutIntent.putExtra("filePath", file.getAbsolutePath());
				shortcutIntent.putExtra("level", file.isDirectory() ? level + 1 : level);
				shortcutIntent.putExtra("position", menuPos);
				String mimeType = mimeTypeReg
						.getMimeType(file.getName());
				shortcutIntent.setType(mimeType);

				Intent addIntent = new Intent();
				addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
				addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, file.getName());
				addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, fileManager.iconForPath(file.getAbsolutePath(), file.isDirectory()));
				// Asks the launcher to add a home-screen icon; its intent brings this activity
				// back and handleIntent opens the saved folder.
				addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
				sendBroadcast(addIntent);
				fileManager = null;
			}else if(item.getItemId() == DELETE_FILE){
				mainView.fileDialogs(4);
			}else if(item.getItemId() == RENAME_FILE){
				mainView.fileDialogs(13);
			}else if(item.getItemId() == COPY_FILE){

				// Copy waits for a paste: COPY_STATE is pushed and the confirm button labelled
				// Paste is shown, and pendingFile keeps the source until the user confirms in the
				// target folder.
				viewState = OperationState.COPY_STATE;
				viewStateStack.push(viewState);
				okFileOpBtn.setVisibility(View.VISIBLE);
				okFileOpBtn.setText(R.string.paste);
				cancelFileOpButton.setVisibility(View.VISIBLE);
				if(gridMode)
					pendingFile = unzipGView.fileList.get(mainView.menuPos);
				else
					pendingFile = unzipLView.fileList.get(mainView.menuPos);
			}else if(item.getItemId() == MOVE_FILE){
				// Move shows the Move-here button and stores the source, but pushes no operation
				// state.
				okFileOpBtn.setVisibility(View.VISIBLE);
				okFileOpBtn.setText(R.string.move_here);
				cancelFileOpButton.setVisibility(View.VISIBLE);
				if(gridMode)
					pendingFile = unzipGView.fileList.get(mainView.menuPos);
				else
					pendingFile = unzipLView.fileList.get(mainView.menuPos);
			}else if(item.getItemId() == FAVOURITES){
				// Rebuilding the adapter collapses the groups, so whether group 0 was open is
				// saved first and restored after.
				boolean expanded = this.foldersListView.isGroupExpanded(0);
				String path;
				if(gridMode)
					path = unzipGView.fileList.get(menuPos).getAbsolutePath();
				else
					path = unzipLView.fileList.get(menuPos).getAbsolutePath();
				// Depth passed to the new place: "/sdcard/Music" has 3 split parts, giving 1.
				int occurences = path.split("/").length - 2;
				PlaceItem place;
				if(gridMode){
					place = new PlaceItem(getResources().getString(R.string.place_favourite_folders),
							1, unzipGView.fileList.get(menuPos).getName(),
							path, occurences);
				}else{
					place = new PlaceItem(getResources().getString(R.string.place_favourite_folders),
							1, unzipLView.fileList.get(menuPos).getName(),
							path, occurences);
				}
				this.foldersListView.setAdapter(BookmarkStore.loadPlacesAdapter(this, place));
				if(expanded)
					this.foldersListView.expandGroup(0);
				this.foldersListView.expandGroup(1);

			}
		}else if(transferType == TransferType.CLOUD){
			// Cloud items are taken from the cloud list at the menu's position; copy and move push
			// the *_FROM_CLOUD states and keep the source in moveCopyFile until the user confirms.
			if(item.getItemId() == DELETE_FILE){
				cloudListView.deleteFile(cloudListView.fileList.
						get(info.position));
			}else if(item.getItemId() == SHARE){
				cloudListView.shareFile(cloudListView.fileList.get(info.position));

			}else if(item.getItemId() == RENAME_FILE){
				cloudListView.file = cloudListView.fileList.get(info.position);
				cloudListView.showRenameDialog();
			}else if(item.getItemId() == COPY_FILE){

				viewState = OperationState.COPY_FROM_CLOUD;
				viewStateStack.push(viewState);
				okFileOpBtn.setVisibility(View.VISIBLE);
				okFileOpBtn.setText(R.string.paste);
				cancelFileOpButton.setVisibility(View.VISIBLE);

				cloudListView.moveCopyFile = cloudListView.fileList.get(info.position);
			}else if(item.getItemId() == MOVE_FILE){
				viewState = OperationState.MOVE_FROM_CLOUD;
				viewStateStack.push(viewState);
				okFileOpBtn.setVisibility(View.VISIBLE);
				okFileOpBtn.setText(R.string.move_here);
				cancelFileOpButton.setVisibility(View.VISIBLE);
				cloudListView.moveCopyFile = cloudListView.fileList.get(info.position);
			}else if(item.getItemId() == DOWNLOAD){
				// The download runs on its own thread with the menu info, so the cloud list
				// position is read there.
				DownloadThread thread = new DownloadThread(this, info);
				thread.start();
			}
		}
		return true;
	}

	/**
	 * Local items get zip, properties, delete, rename, copy, move and shortcut, plus Add to
	 * favourites for folders on tablets. Cloud items get their own set only when transferType is
	 * not NORMAL and the cloud list is shown. Close (id 7) is always added and has no action in
	 * onContextItemSelected.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

		super.onCreateContextMenu(menu, v, menuInfo);

		if(transferType == TransferType.NORMAL){
			menu.add(0, CREATE_ZIP, 0, R.string.zip_this_file);
			menu.add(0, FILE_PROPERTIES, 1, R.string.file_properties);
			menu.add(0, DELETE_FILE, 2, R.string.delete_file);
			menu.add(0, RENAME_FILE, 3, R.string.rename_file_title);
			menu.add(0, COPY_FILE, 4, R.string.copy_file);
			menu.add(0, MOVE_FILE, 5, R.string.move_file);
			menu.add(0, CREATE_SHORTCUT, 6, R.string.add_shortcut);
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			if(!IS_PHONE && !gridMode && unzipLView.fileList.get(info.position).isDirectory()){
				menu.add(0, FAVOURITES, 6, R.string.add_favourite);
			}else if(!IS_PHONE && gridMode && unzipGView.fileList.get(info.position).isDirectory()){
				menu.add(0, FAVOURITES, 6, R.string.add_favourite);
			}
		}else if(cloudListView.isShown()){
			menu.add(0, DELETE_FILE, 0, R.string.delete_file);
			menu.add(0, SHARE, 1, R.string.share_file);
			menu.add(0, RENAME_FILE, 3, R.string.rename_file_title);
			menu.add(0, COPY_FILE, 4, R.string.copy_file);
			menu.add(0, MOVE_FILE, 5, R.string.move_file);
			menu.add(0, DOWNLOAD, 6, R.string.create_local_copy);
		}

		menu.add(0, 7, 7, R.string.close);

	}

	/**
	 * Moves on a MoveFileThread; fromDrop tells it whether the request came from a drag onto a
	 * place.
	 */
	void startMoveThread(File file, boolean fromDrop) {
		new MoveFileThread(this, file, fromDrop).start();
	}

	/**
	 * Moves the selected files on a new thread; the fresh FileManager reports through
	 * fileManagerResult.
	 */
	final void startMoveSelected() {
		if(IS_PHONE && titleProgressBar != null)
			titleProgressBar.setVisibility(View.VISIBLE);
		fileManager = new FileManager(getResources());
		fileManager.addListener(this);
		MoveFilesStarter task = new MoveFilesStarter(this);
		new Thread(task).start();
		primaryButton.setVisibility(View.GONE);
		secondaryButton.setVisibility(View.GONE);
	}

	/**
	 * Progress counters are reset before the thread checks the total size and copies the
	 * selection.
	 */
	final void startCopySelected() {
		if(IS_PHONE && titleProgressBar != null)
			titleProgressBar.setVisibility(View.VISIBLE);
		fileManager = new FileManager(getResources());
		fileManager.addListener(this);
		Progress.resetProgress();
		CopySizeCheckRunnable task = new CopySizeCheckRunnable(this);
		new Thread(task).start();
		primaryButton.setVisibility(View.GONE);
		secondaryButton.setVisibility(View.GONE);
	}

	/**
	 * A copy started from the paste button first leaves the copy state; a drop was never in one.
	 * Low free space only shows a warning, and the copy starts anyway.
	 */
	void runFileCopy(File file, boolean fromDrop) {
		if(!fromDrop)
			cancelFileOperation();
		if(!StorageUtils.hasFreeSpace(file.length()))
			showToast("Not enough space on SD card!!!", Toast.LENGTH_LONG);
		FileCopyTask runnable = new FileCopyTask(this, file, fromDrop);
		Thread thread = new Thread(runnable);
		if(IS_PHONE && titleProgressBar != null)
			titleProgressBar.setVisibility(View.GONE);
		thread.start();
	}

	final void shareFile() {
		long length;
		String name;
		String absolutePath;
		if(gridMode){
			length = unzipGView.file.length();
			name = unzipGView.file.getName();
			absolutePath = unzipGView.file.getAbsolutePath();
		}else{
			length = unzipLView.file.length();
			name = unzipLView.file.getName();
			absolutePath = unzipLView.file.getAbsolutePath();
		}
		if(!StorageUtils.hasFreeSpace(length))
			showToast("Not enough space on SD card!!!", Toast.LENGTH_LONG);
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		new FileManager(getResources()).mimeTypeOf(name);
		intent.setType("*/*");
		intent.putExtra(Intent.EXTRA_SUBJECT, name);
		intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + absolutePath));
		startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_via)));
	}

	final void noOp() {}

	// Never set: no layout holds a list container.
	View fileListContainer;

	/**
	 * Asks whether to overwrite an existing file; the listeners receive the file and the new name.
	 */
	void showOverwriteDialog(File file, String name) {
		new AlertDialog.Builder(mainView).setIcon(R.drawable.dialog_delete)
				.setTitle(R.string.file_exists_title).setMessage(R.string.file_exists_message)
				.setPositiveButton(R.string.overwrite, new OverwriteConfirmListener(this, file, name))
				.setNegativeButton(R.string.close, new OverwriteCancelListener(this))
				.create().show();
	}

	/**
	 * Opens an existing file with whatever app handles its MIME type, which is worked out from the
	 * file name; when no app matches, a toast replaces the ActivityNotFoundException.
	 */
	void openFile(File file) {
		if(file.exists()){
			Intent intent = new Intent(Intent.ACTION_VIEW);
			try {
				file.getCanonicalPath();
			} catch (IOException e) {}
			String absolutePath = file.getAbsolutePath();
			File target = new File(absolutePath);
			intent.setDataAndType(Uri.fromFile(target), new FileManager(getResources()).mimeTypeOf(target.getName()));
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				showToast(R.string.no_app_to_open, Toast.LENGTH_LONG);
			}
		}else
			showToast(R.string.file_not_exist, Toast.LENGTH_LONG);
	}

	/**
	 * Hides the paste or move buttons and pops one operation state, restoring the previous one if
	 * any.
	 */
	public void cancelFileOperation() {
		cancelFileOpButton.setVisibility(View.GONE);
		okFileOpBtn.setVisibility(View.GONE);
		viewState = OperationState.NEUTRAL_STATE;
		if(viewStateStack.size() > 0)
			viewStateStack.pop();
		if(viewStateStack.size() > 0)
			viewState = viewStateStack.peek();
	}

	/**
	 * Called on the FileManager's worker thread; OperationFinishedTask handles the result on the
	 * UI thread.
	 */
	@Override
	public void fileManagerResult(int result) {
		handler.post(new OperationFinishedTask(this, result));
	}

	/**
	 * Same steps as resetStateHideTitle, used after a file operation ends.
	 */
	final void resetStateAfterOperation(){

		viewState = OperationState.NEUTRAL_STATE;
		if(this.viewStateStack.size() > 0)
			this.viewStateStack.pop();
		if(viewStateStack.size() > 0)
			viewState = viewStateStack.peek();

		primaryButton.setVisibility(View.GONE);
		secondaryButton.setVisibility(View.GONE);
		checkAllButton.setVisibility(View.GONE);
		refreshList();

		if(IS_PHONE && titleProgressBar != null)
			titleProgressBar.setVisibility(View.GONE);
	}

	/**
	 * Posting to handler lets worker threads call this: the centered toast is built when the UI
	 * thread runs the task.
	 */
	public void showToast(String message, int duration) {

		handler.post(new CenteredToastTask(mainView, message, duration));

	}

	/**
	 * Resource-id version of showToast, posted the same way.
	 */
	public void showToast(int messageId , int duration) {
		handler.post(new CenteredResToastTask(mainView, messageId, duration));
	}



	/**
	 * Shows the AndroZip folder under storage, where archives opened from other apps are
	 * extracted. The title change is posted, while the listing happens right away at level 2;
	 * mkdirs does nothing if the folder already exists.
	 */
	private void openAndroZipFolder() {

		handler.post(new TitleUpdateTask(this));
		// Made first, or the list would fall back to the storage root under this folder's title.
		if(gridMode){
			unzipGView.file =
				new File(sdCardPath + "/AndroZip");
			unzipGView.file.mkdirs();
			unzipGView.level = 2;
			unzipGView.refreshList(0);
		}
		else{
			unzipLView.file =
				new File(sdCardPath + "/AndroZip");
			unzipLView.file.mkdirs();
			unzipLView.level = 2;
			unzipLView.refreshList(0);
		}


	}


	/**
	 * Turns on checkbox selection with nothing checked and shows the action, cancel and check-all
	 * buttons.
	 */
	final void enterCheckMode(){
		if(gridMode){
			unzipGView.selectMode = true;
			unzipGView.uncheckAllFiles();
		}else{
			unzipLView.selectMode = true;
			unzipLView.uncheckAllFiles();
		}
		primaryButton.setVisibility(View.VISIBLE);
		secondaryButton.setVisibility(View.VISIBLE);
		checkAllButton.setVisibility(View.VISIBLE);
	}

	/** Leaves check mode and clears the checks (the reverse of enterCheckMode). */
	final void clearSelection(){
		if(gridMode){
			unzipGView.selectMode = false;
			unzipGView.uncheckAllFiles();
		}else{
			unzipLView.selectMode = false;
			unzipLView.uncheckAllFiles();
		}
	}


	/**
	 * The toast and the entry list are both posted, so a worker thread that has read the archive
	 * can call this.
	 */
	void showZipEntries(ArrayList entries){
		showToast(R.string.select_archive_files, Toast.LENGTH_LONG);
		handler.post(new ShowZipEntriesTask(mainView,entries));
	}

	/**
	 * RAR counterpart of showZipEntries.
	 */
	void showRarEntries(ArrayList entries){
		showToast(R.string.select_archive_files, Toast.LENGTH_LONG);
		handler.post(new ShowRarEntriesTask(this, entries));
	}

	/**
	 * Shows the names of the tar's entries in a dialog; an unreadable tar shows those read so far.
	 */
	final void tarList() {
		// Reads the source of the active view; it must be set before this is called.
		String path = gridMode ? unzipGView.untar_source : unzipLView.untar_source;
		ArrayList<String> names = new ArrayList<String>();
		try {
			TarInputStream tin = new TarInputStream(new FileInputStream(path));
			// getNextEntry returns null after the last entry; each header only adds its name to
			// the list.
			for (TarEntry entry; (entry = tin.getNextEntry()) != null;)
				names.add(entry.getName());
			tin.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		new AlertDialog.Builder(mainView).setTitle(new File(path).getName())
				.setItems(names.toArray(new String[0]), null).create().show();
	}


	/**
	 * Keeps the chosen entries, makes a new ZipHelper reporting to unzipResult, and runs
	 * ZipSizeCalcTask on a new thread so the needed space is known before extraction.
	 */
	void startZipSizeCalc(ArrayList entries){
		chosenEntries = entries;
		zipHelper = new ZipHelper();
		zipHelper.addUnzipListener(mainView);
		String calculateString = getResources().getString(R.string.calculating_zip_size);
		String mainString = getResources().getString(R.string.unzip_to);
		String path;
		if(gridMode){
			path = unzipGView.getUNZIPSourceFilePath();

		}else{
			path = unzipLView.getUNZIPSourceFilePath();

		}
		showToast(mainString + " " + path, Toast.LENGTH_SHORT);
		if(IS_PHONE && titleProgressBar != null)
			titleProgressBar.setVisibility(View.VISIBLE);
		ZipSizeCalcTask task = new ZipSizeCalcTask(mainView, path, calculateString, entries);
		Thread thread = new Thread(task);
		thread.start();
		primaryButton.setVisibility(View.GONE);
		secondaryButton.setVisibility(View.GONE);
		checkAllButton.setVisibility(View.GONE);
		refreshList();
	}

	/**
	 * Extracts the chosen RAR entries on a new thread when at least one is chosen; otherwise it
	 * asks the user to choose some.
	 */
	final void startRarExtract() {
		if (gridMode
				&& !unzipGView.getFilesToExtract().isEmpty()
				|| (!gridMode && !unzipLView.getFilesToExtract()
						.isEmpty())) {
			rarExtractor = new RarExtractor();
			rarExtractor.addListener(this);
			String mainString = getResources().getString(R.string.unzip_to);
			if (gridMode)

				showToast(mainString + " " + unzipGView.unrar_source,
						Toast.LENGTH_SHORT);
			else
				showToast(mainString + " " + unzipLView.unrar_source,
						Toast.LENGTH_SHORT);
			if (IS_PHONE && titleProgressBar != null)
				titleProgressBar.setVisibility(View.VISIBLE);
			RarExtractTask task = new RarExtractTask(this);
			Thread thread = new Thread(task);
			thread.start();
			primaryButton.setVisibility(View.GONE);
			secondaryButton.setVisibility(View.GONE);
			checkAllButton.setVisibility(View.GONE);
			refreshList();
		} else
			showToast(R.string.select_rar_files, Toast.LENGTH_LONG);

	}

	/**
	 * Called on the LZMA helper's thread; ExtractDoneTask handles the result on the UI thread.
	 */
	@Override
	public void lzmaActionResult(int result) {

		handler.post(new ExtractDoneTask(mainView, result));


	}

	/**
	 * Opens the archive on a new thread only from NEUTRAL_STATE; in any other state only the
	 * opening toast appears.
	 */
	final void openArchive(){
		showToast(R.string.opening_archive, Toast.LENGTH_SHORT);
		if(viewState == OperationState.NEUTRAL_STATE){
			OpenArchiveTask task = new OpenArchiveTask(this);
			Thread thread = new Thread(task);
			if(viewState == OperationState.NEUTRAL_STATE)
				thread.start();
			else
				showToast(R.string.selection_cleared, Toast.LENGTH_LONG);
		}
	}

	/**
	 * Extracts into the current folder on a new thread, only from NEUTRAL_STATE; the spinner is
	 * shown even when the thread does not start.
	 */
	final void startUnzipHere(){
		if(IS_PHONE && titleProgressBar != null)
			titleProgressBar.setVisibility(View.VISIBLE);
		UnzipArchiveTask task = new UnzipArchiveTask(mainView);
		Thread thread = new Thread(task);
		if(viewState == OperationState.NEUTRAL_STATE)
			thread.start();
	}

	/**
	 * Sleeps 2 s on whatever thread calls it; an interrupt only prints the stack trace.
	 */
	final void waitBriefly(){
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows a progress dialog with this message; posted, so worker threads can call it.
	 */
	void showProgressMessage(String message) {

		handler.post(new ProgressDialogTask(mainView, message));
	}

	/**
	 * Shows archive progress for the given ZipHelper; posted, so worker threads can call it.
	 */
	void showArchiveProgress(String message, ZipHelper helper){

		handler.post(new ArchiveProgressDialogTask(mainView, message, helper));

	}

	/**
	 * Shows copy progress; posted, so worker threads can call it.
	 */
	void showCopyProgress(String message){
		handler.post(new CopyProgressDialogTask(mainView, message));
	}

	CloudLocalButton cloudLocalButton;
	/**
	 * Phones with Holo themes hide the button row and show the action-bar title text instead. All
	 * other layouts wire each top button with the theme tint and its click listener, and create
	 * the DropboxProvider tied to the cloud toggle.
	 */
	private void initTopButtons() {
		if (!useCustomTheme && IS_PHONE) {
			titleScroll.setVisibility(View.GONE);
			// setTitle falls back to this label when there is no custom title view and no tablet
			// title label.
			if (fallbackTitle == null) {
				fallbackTitle = (TextView) findViewById(R.id.action_bar_title);
				fallbackTitle.setVisibility(TextView.VISIBLE);
			} else if (fallbackTitle != null)
				fallbackTitle.setVisibility(TextView.GONE);
		} else {
			if (!useCustomTheme && IS_PHONE)
				titleScroll.setVisibility(View.VISIBLE);
			homeButton = (Button) findViewById(R.id.home_button);
			homeButton.getBackground().setColorFilter(buttonTint,
					PorterDuff.Mode.MULTIPLY);
			homeButton.setOnClickListener(new HomeClickListener(this));
			upButton = (Button) findViewById(R.id.up_button);
			upButton.getBackground().setColorFilter(buttonTint,
					PorterDuff.Mode.MULTIPLY);
			upButton.setOnClickListener(new UpClickListener(this));
			cloudToggle = (ToggleBtn) findViewById(R.id.cloud_toggle);
			cloudToggle.getBackground().setColorFilter(buttonTint,
					PorterDuff.Mode.MULTIPLY);
			// Creating the provider here lets the cloud toggle work; on Holo phones menu item 12
			// creates it lazily instead.
			cloudProvider = new DropboxProvider(mainView, cloudToggle,
					cloudLocalButton);
			cloudToggle.setOnClickListener(new CloudToggleListener(this));
			backButton = (Button) findViewById(R.id.back_button);
			backButton.getBackground().setColorFilter(buttonTint,
					PorterDuff.Mode.MULTIPLY);
			backButton.setOnClickListener(new BackClickListener(this));
			actionButton = (Button) findViewById(R.id.action_mode_button);
			actionButton.getBackground().setColorFilter(buttonTint,
					PorterDuff.Mode.MULTIPLY);
			actionButton.setOnClickListener(new ActionClickListener(this));
			optionButton = (Button) findViewById(R.id.options_button);
			optionButton.getBackground().setColorFilter(buttonTint,
					PorterDuff.Mode.MULTIPLY);
			optionButton.setOnClickListener(new OptionClickListener(this));
			if (!IS_PHONE) {
				// Only tablets have a drag toggle, and resetDragState relies on it existing.
				dragToggleButton = (ImageButton) findViewById(R.id.drag_toggle_button);
				dragToggleButton.getBackground().setColorFilter(buttonTint,
						PorterDuff.Mode.MULTIPLY);
				dragToggleButton
						.setOnClickListener(new DragToggleClickListener(this));
			}
			panelButton = (Button) findViewById(R.id.panel_button);
			panelButton.getBackground().setColorFilter(buttonTint,
					PorterDuff.Mode.MULTIPLY);
			panelButton.setOnClickListener(new PanelClickListener(this));
			menuButton = (Button) findViewById(R.id.menu_button);
			menuButton.getBackground().setColorFilter(buttonTint,
					PorterDuff.Mode.MULTIPLY);
			menuButton.setOnClickListener(new MenuClickListener(this));
			navButton = (Button) findViewById(R.id.nav_button);
			navButton.getBackground().setColorFilter(buttonTint,
					PorterDuff.Mode.MULTIPLY);
			navButton.setOnClickListener(new NavClickListener(this));
			exitButton = (Button) findViewById(R.id.toggle_button);
			exitButton.getBackground().setColorFilter(buttonTint,
					PorterDuff.Mode.MULTIPLY);
			exitButton.setOnClickListener(new ExitClickListener(this));
		}
	}

	ImageButton dragToggleButton;
	private Button panelButton;
	private Button menuButton;
	private Button navButton;
	private Button exitButton;
	private Button upButton;
	private Button backButton;
	Button actionButton;
	private Button homeButton;
	ToggleBtn cloudToggle;
	private ScrollView scrollView;
	private Button optionButton;


	/**
	 * Compresses on a new thread with ZipCompressRunnable, given the target path and compression
	 * level.
	 */
	void startZipCompress(String path, int compression) {
		if(IS_PHONE && titleProgressBar != null)
			titleProgressBar.setVisibility(View.VISIBLE);
		ZipCompressRunnable runnable = new ZipCompressRunnable(mainView,path, compression);
		Thread thread = new Thread(runnable);
		thread.start();
	}


	/**
	 * Shows the zip options layout in a dialog; OK hands the options view to ZipConfirmListener,
	 * and Cancel resets the operation state.
	 */
	final void showCompressionOptions(){
		LayoutInflater inflater = LayoutInflater.from(this);
		View container = inflater.inflate(R.layout.zip_options, null);

		final CompressionOptionsView view = new CompressionOptionsView(
				container,this);
		new AlertDialog.Builder(mainView).setIcon(R.drawable.cloud_lock)
				.setTitle(R.string.archive_password).setView(container)
				.setPositiveButton(R.string.ok,new ZipConfirmListener(this, view))
				.setNegativeButton(R.string.cancel, new ResetStateListener(this))
				.create().show();
	}


	/**
	 * Sends the title to whichever title view the layout has: the custom title bar on phones with
	 * the app's own themes, the tablet label, or the action-bar fallback label for Holo themes.
	 */
	@Override
	public void setTitle(CharSequence title) {

		if(IS_PHONE && useCustomTheme){
			titleView.setText(title);
		}
		else if(titleLabel != null)
			titleLabel.setText(title);
		else if(!useCustomTheme)
			fallbackTitle.setText(title);
	}


	/**
	 * Fades the phone button row between the two alpha values; the row is made visible first so
	 * the fade can be seen, and onAnimationEnd sets its final visibility.
	 */
	void animateTitleAlpha(float from, float to, int duration){
		Animation fade
				= new AlphaAnimation(from, to);
		fade.setAnimationListener(mainView);
		fade.setDuration(duration);
		if(IS_PHONE){
			if(!titleScroll.isShown())
				titleScroll.setVisibility(View.VISIBLE);
			titleScroll.startAnimation(fade);
		}
	}

	/**
	 * The final visibility comes from the title icon's tag: 0 keeps the row visible and any other
	 * value hides it.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {

		if(IS_PHONE){
			if((Integer)titleIcon.getTag() == 0)
				titleScroll.setVisibility(View.VISIBLE);
			else
				titleScroll.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	/**
	 * Archives one file on a new thread with ZipFileRunnable.
	 */
	final void zipFile(File file){
		if (IS_PHONE && titleProgressBar != null)
			titleProgressBar.setVisibility(View.VISIBLE);
		ZipFileRunnable runnable = new ZipFileRunnable(mainView,file);
		Thread thread = new Thread(runnable);
		thread.start();
	}

	/**
	 * Stores "t" = true in the private "myPrefs" file; mode 0 is MODE_PRIVATE.
	 */
	public void allow(){
		SharedPreferences prefs = this.getSharedPreferences(
				"myPrefs", 0);

		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("t", true);
		editor.commit();

	}

	public void dontAllow() {
		SharedPreferences prefs = this.getSharedPreferences(
				"myPrefs", 0);
		// Read with a default of true, so a missing key counts as allowed.
		boolean show = prefs.getBoolean("t", true);
		if(android.os.Build.VERSION.SDK_INT < 11 && Build.VERSION.SDK_INT >= 14){
			ConnectivityManager connMgr = (ConnectivityManager)
					getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnected()) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("t", false);
				editor.commit();
				showPiracyToast();
			}
			if (!show)
				showPiracyToast();
		}
	}

	/**
	 * Shows a long toast, then posts ExitRunnable 3.5 s later so the toast is seen before it runs.
	 */
	private void showPiracyToast(){
		showToast("You are probably using pirated copy of AndroZip"
				, Toast.LENGTH_LONG);
		handler.postDelayed(new ExitRunnable(mainView), 3500);
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view,
			int position, long id) {

		// Only children of group 1 (the favourites) are handled; the flat position is converted
		// to a group and child index.
		final ExpandableListView expView = (ExpandableListView) parent;
		long packed = expView.getExpandableListPosition(position);
		if(ExpandableListView.getPackedPositionType(packed) == ExpandableListView.PACKED_POSITION_TYPE_CHILD
				&& ExpandableListView.getPackedPositionGroup(packed) == 1){
			int favoritePos = ExpandableListView.getPackedPositionChild(packed);
			final PlaceItem item = (PlaceItem)
					expView.getExpandableListAdapter()
					.getChild(1, favoritePos);
			File file = new File(item.getPath());
			// The removal dialog is offered only while the favourite's path still exists.
			if(file.exists()){
				Bitmap dialogBmp = BitmapFactory.decodeResource(getResources(),
						R.drawable.dialog_delete);
				Bitmap resized = Bitmap.createScaledBitmap(dialogBmp, FileItem.iconSize,
						FileItem.iconSize, false);
				BitmapDrawable drawable = new BitmapDrawable(resized);
				String dialogText = getResources().getString(R.string.dialog_file_remove);
				String titleString = getResources().getString(R.string.dialog_delete2);

				new AlertDialog.Builder(mainView)
				.setIcon(drawable).setTitle(titleString)
				.setMessage(dialogText + " " + item.getLabel())
						.setPositiveButton(R.string.ok,
								new RemovePlaceListener(this,
										expView, item))
						.setNegativeButton(R.string.cancel,
								new EmptyMainClickListener(this))
						.create().show();
			}
		}
		// Returning false leaves the long click unconsumed.
		return false;
	}



	/**
	 * Handles a tap in the places panel. A type -1 item switches to the cloud, through the
	 * local/cloud button when it is shown and unchecked, otherwise through the cloud toggle. A
	 * missing folder first offers to create it; an existing one is opened.
	 */
	@Override
	public boolean onChildClick(final ExpandableListView parent, View view, int group_pos,
			int child_pos, long id) {
		FileManager fileManager = new FileManager(getResources());
		final PlaceItem item = (PlaceItem) parent.getExpandableListAdapter()
				.getChild(group_pos, child_pos);
		if(item.getType() == -1){ //cloud
			if(cloudLocalButton != null && cloudLocalButton.isShown()){
				if(cloudLocalButton != null && !cloudLocalButton.isChecked())
					cloudLocalButton.performClick();
			}else
				cloudToggle.performClick();

		}else{
			File file = new File(item.getPath());
			if(!file.exists()){
				Bitmap dialogBmp = BitmapFactory.decodeResource(getResources(),
						R.drawable.dialog_delete);
				Bitmap resized = Bitmap.createScaledBitmap(dialogBmp, FileItem.iconSize,
						FileItem.iconSize, false);
				BitmapDrawable drawable = new BitmapDrawable(resized);
				String titleString = getResources().getString(R.string.dialog_new_bookmark);
				String message = getResources().getString(R.string.create_folder);
				new AlertDialog.Builder(mainView)
				.setIcon(drawable).setTitle(titleString)
				.setMessage(message)
						.setPositiveButton(R.string.ok,
								new CreateFolderConfirmListener(this, file, fileManager, item))
						.setNegativeButton(R.string.cancel,
								new EmptyDialogClickListener(this))
						.create().show();

			}else{
				navigateToPlace(fileManager, item, file);
			}

		}


		// Returning false leaves the click unconsumed.
		return false;
	}

	/**
	 * Opens a place directly instead of through refreshList: the current folder goes on backMove
	 * so back returns to it, the view lists the place's path, and the place's type becomes the
	 * folder level.
	 */
	void navigateToPlace(FileManager fileManager,
			PlaceItem item, File file){

		mainView.setTitle(item.getPath());
		FileEntry entry = new FileEntry();
		if(gridMode){
			entry.file = unzipGView.getSelectedFile();
			entry.type = unzipGView.level;
			entry.name = entry.file.getAbsolutePath();
			entry.index = unzipGView.position;
			backMove.push(entry);
			unzipGView.oldFileList = unzipGView.fileList;
			unzipGView.fileList = fileManager.listDirectory(item.getPath());
			unzipGView.level = item.getType();
			unzipGView.file = file;
			unzipGView.fillFileListAdapter("", false, 0, false);
		}else{
			entry.file = unzipLView.getSelectedFile();
			entry.type = unzipLView.level;
			entry.name = entry.file.getAbsolutePath();
			entry.index = unzipLView.position;
			backMove.push(entry);
			unzipLView.oldFileList = unzipLView.fileList;
			unzipLView.fileList = fileManager.listDirectory(item.getPath());
			unzipLView.level = item.getType();
			unzipLView.file = file;
			unzipLView.fillFileListAdapter("", false, 0, false);
		}

		// A checked local/cloud button means the cloud list is showing, so clicking it returns to
		// the local list.
		if(cloudLocalButton != null && cloudLocalButton.isChecked())
			cloudLocalButton.performClick();

	}

	/**
	 * Handles a file dropped on the places panel. The drop's x is shifted by the panel's width
	 * before hit-testing; pointToPosition returns -1 on a miss, and group headers are not
	 * PlaceItems, so both are ignored. The drop setting picks prompt, move or copy.
	 */
	public void handleDragAndDrop(File file, int x, int y) {

		x += foldersListView.getWidth();
		int pos = foldersListView.pointToPosition(x, y);
		if(pos != -1){
			PlaceItem pathItem;
			try{
				pathItem = (PlaceItem)foldersListView.getItemAtPosition(pos);
			}catch(ClassCastException e){
				return;
			}

			// pendingFile holds the dragged file; the move and copy calls below receive only the
			// target folder.
			pendingFile = file;
			File theFile = new File(pathItem.getPath());
			if(UnZIPListView.DROP_OPERATION.equalsIgnoreCase("prompt")){
				showMoveDialog(file, theFile);
				resetDragState();
			}else if(UnZIPListView.DROP_OPERATION.equalsIgnoreCase("move")){
				// A target folder that does not exist yet first gets the create-folder dialog.
				if(!theFile.exists()){
					showTransferDialog(file, theFile, false);
				}else{
					startMoveThread(theFile, true);
				}
				resetDragState();
			}

			else if (UnZIPListView.DROP_OPERATION.equalsIgnoreCase("copy")){
				if(!theFile.exists())
					showTransferDialog(file, theFile, true);
				else{
					runFileCopy(theFile, true);
				}
				resetDragState();

			}
		}
	}

	/**
	 * changeDragState flips the mode, so called after a drop it turns drag mode off; the tablet
	 * toggle icon goes back to its start image.
	 */
	private void resetDragState(){
		if(gridMode)
			unzipGView.changeDragState();
		else
			unzipLView.changeDragState();

		dragToggleButton.setImageResource(R.drawable.start_drag_mode);
	}


	/**
	 * Lets the user choose move or copy for a dropped file; each listener gets both the target and
	 * the source.
	 */
	private void showMoveDialog(final File sourceFile, final File targetFile){
		Bitmap dialogBmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.progress_bar_icon);
		Bitmap resized = Bitmap.createScaledBitmap(dialogBmp, FileItem.iconSize,
				FileItem.iconSize, false);
		BitmapDrawable drawable = new BitmapDrawable(resized);
		String titleString = getResources().getString(R.string.what_to_do);

		new AlertDialog.Builder(mainView)
		.setIcon(drawable).setTitle(titleString)
				.setPositiveButton(R.string.move,
						new MoveChoiceListener(this, targetFile, sourceFile))
				.setNegativeButton(R.string.copy_file,
						new CopyChoiceListener(this, targetFile, sourceFile))
				.create().show();

	}

	/**
	 * Asks whether to create the missing target folder; OK creates it and goes on with the copy or
	 * move, and Cancel gets the source file.
	 */
	void showTransferDialog(final File source, final File targetFile,
			final boolean copy){
		Bitmap dialogBmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.dialog_delete);
		Bitmap resized = Bitmap.createScaledBitmap(dialogBmp, FileItem.iconSize,
				FileItem.iconSize, false);
		BitmapDrawable drawable = new BitmapDrawable(resized);
		String titleString = getResources().getString(R.string.dialog_new_bookmark);
		String message = getResources().getString(R.string.create_folder);
		new AlertDialog.Builder(mainView)
		.setIcon(drawable).setTitle(titleString)
		.setMessage(message)
				.setPositiveButton(R.string.ok,
						new CreateFolderListener(this, targetFile, copy))
				.setNegativeButton(R.string.cancel,
						new TransferCancelListener(this, source))
				.create().show();

	}

	/**
	 * Posted so a worker thread can report the selected file's permissions for the permission
	 * label.
	 */
	public void showRootTxtButton(boolean readable, boolean writable,
			boolean hidden) {
		handler.post( new UpdatePermissionViewRunnable(mainView, readable, writable, hidden));
	}

	/**
	 * Relists the active view's current folder with no delay.
	 */
	public void refreshList(){

		if(gridMode)
			unzipGView.refreshList(0);
		else
			unzipLView.refreshList(0);

	}
}
