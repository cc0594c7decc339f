/*
 * A GridView that browses folders under external storage, shows the entries of ZIP and RAR
 * archives, and sends taps on archive files to dialogs in the owning MainView. Folder listings are
 * built by a GridListLoader, which is started rather than run inline. Adapter swaps and thumbnail
 * bitmaps reach the screen through runnables posted to the view. The shared state is `file`,
 * `level`, the `mainView.backMove` stack and `fileList`, which must stay in adapter order because
 * taps, drags and packing all index it by adapter position. setMainView must be called before the
 * first tap, since clicks and navigation dereference mainView. Drag and drop shows a floating
 * ImageView window that follows the finger and is removed on release.
 */
package sodu.aonika.comaowayun;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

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

public class UnZIPGridView extends GridView implements AbsListView.OnScrollListener,
    AdapterView.OnItemClickListener {

  /**
   * Either the entry last tapped or the folder being shown; volatile so that writes from one
   * thread are visible to others.
   */
  public volatile File file;
  /**
   * Navigation depth. initView starts it at 1, or at 2 in the AndroZip folder. Entering a folder
   * adds one, and upFolder subtracts one but never goes below 0.
   */
  public volatile int level = 0;
  private int selectedPosition = -1;
  /**
   * Parallel to the adapter: index i is the File behind adapter item i.
   */
  public ArrayList<File> fileList;
  /**
   * Rebuilt by getFilesToPack(true) with the File objects of the checked items.
   */
  public ArrayList selectedFileList;
  /**
   * Snapshot of fileList taken by a pack call, so a later getFilesToPack(false) reads the same
   * listing even after navigation has replaced fileList.
   */
  ArrayList savedFileList = new ArrayList();
  FileManager fileManager = new FileManager(getResources());
  public AppListAdapter adapter;

  boolean selectMode;

  /**
   * Snapshot of the adapter taken with savedFileList; getFilesToPack(false) needs an earlier pack
   * call to have set it.
   */
  AppListAdapter savedAdapter;

  public SharedPreferences sharedPref;
  public int position = 0;
  public int lastVisiblePos = 0;
  MainView mainView;
  /**
   * Each *_source field is set when an archive of that kind is tapped in neutral state. Tapping an
   * .apk also sets unzip_source.
   */
  public String unzip_source = null;
  public String unrar_source = null;
  public String ungzip_source = null;
  public String unbzip_source = null;
  public String untar_source = null;
  public String unlzma_source = null;

  private String pendingPath = null;
  private String rootPath;
  private OperationState viewState = OperationState.NEUTRAL_STATE;

  public boolean checkAll = false;
  private boolean scrolling = false;
  /**
   * Counts onScroll callbacks since the last thumbnail load; loadThumbnails resets it to 1.
   */
  byte scrollCount = 1;
  public ArrayList<File> oldFileList;
  private boolean scrollPending = false;
  /**
   * Cleared the first time onScroll triggers a thumbnail load, which blocks further
   * onScroll-triggered loads.
   */
  boolean scrollAllowed = true;
  /**
   * Static, so it applies to every instance; startListView also uses it to switch fast scrolling
   * on or off.
   */
  public static boolean showThumb = true;
  static boolean listLoading = false;

  Bitmap defaultThumb;
  private volatile boolean thumbsLoading = false;

  /*
   * drag & drop
   */
  public static boolean DRAG_AND_DROP = false;
  int dragStartPosition;
  int dropPosition;
  private boolean dragging;
  int dragOffsetY;
  int dragOffsetX;
  ImageView dragImage;
  private ItemCallback dragListener;
  private ClickCallback dropListener;
  private Selectable removeListener;
  /**
   * Index of the dragged item among the visible children, not its adapter position.
   */
  private int dragIndex;
  public static String DROP_OPERATION;

  public static final int SLIDE_RIGHT = 1;
  public static final int SLIDE_LEFT = 2;
  public static final int FLING = 0;

  public UnZIPGridView(Context context) {
    super(context);
    initView();
  }

  public UnZIPGridView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public UnZIPGridView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initView();
  }

  /**
   * Roots the view at external storage. While AppVariables.busy is set, it opens the AndroZip
   * subfolder at level 2 and points `file` at it; otherwise it opens the root at level 1 and
   * leaves `file` null.
   */
  private void initView() {
    rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    this.setPadding(10, 0, 0, 0);
    this.setOnItemClickListener(this);
    this.setSmoothScrollbarEnabled(true);
    this.setOnScrollListener(this);
    defaultThumb = BitmapFactory.decodeResource(this.getResources(), R.drawable.photo);
    // Scales the placeholder to a FileItem.iconSize square without filtering.
    defaultThumb = Bitmap.createScaledBitmap(defaultThumb, FileItem.iconSize, FileItem.iconSize, false);

    if (!AppVariables.busy) {
      this.level = 1;
      startListView(rootPath, this.level, 0);
    } else {
      file = new File(rootPath + "/AndroZip");
      this.level = 2;
      startListView(rootPath + "/AndroZip", this.level, 0);
    }
  }

  /**
   * If `file` was removed since it was last set, this falls back to its parent so that later path
   * lookups still point at a real folder.
   */
  public void startListView(String dirPath, int level, int position) {
    this.setFastScrollEnabled(showThumb);
    if (!(file == null) && !file.exists()) {
      file = file.getParentFile();
    }
    this.level = level;
    fillFileListAdapter(dirPath, true, position, false);
  }

  /**
   * Returns as soon as the loader is started, so adapter and list updates arrive later. Navigation
   * callers pass an empty path after they have already assigned fileList themselves.
   */
  public void fillFileListAdapter(String path, boolean isStartingView, final int position, boolean isBackOperation) {
    (new GridListLoader(this, path, position, isBackOperation, isStartingView)).start();
  }

  @Override
  public void onItemClick(AdapterView parent, View v, int position, long id) {

    // In normal mode the tap position indexes fileList directly, so fileList must be kept in
    // adapter order. In select mode a tap only toggles the item's check mark.
    if (!selectMode) {
      file = fileList.get(position);
      this.position = position;
    }

    if (selectMode) {
      FileItem item = (FileItem) adapter.getItem(position);
      item.checked = !item.checked;
      adapter.notifyDataSetChanged();
    } else {
      // Lower-cased so that the extension checks below ignore case.
      String fn = file.getName().toLowerCase();

      // The intent is only used as the GET_CONTENT result below.
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setDataAndType(Uri.fromFile(file), fileManager.mimeTypeOf(file.getName()));
      Intent initialIntent = mainView.getIntent();
      // When the activity was started for GET_CONTENT, picking a file returns its file URI as the
      // result and finishes. Picking a directory falls through to normal navigation.
      if (initialIntent != null && initialIntent.getAction() != null) {
        if (initialIntent.getAction().equals(Intent.ACTION_GET_CONTENT)) {
          if (file.isFile()) {
            mainView.setResult(Activity.RESULT_OK, intent);
            mainView.finish();
            return;
          }
        }
      }

      // Index 0 is treated as the parent-folder entry. It goes up only when a parent exists, that
      // parent isn't ".", and level isn't 0.
      if (position == 0 && file.getParent() != null && !file.getParent().equals(".") && level != 0) {
        if (MainView.IS_PHONE && (mainView.titleProgressBar != null))
          mainView.titleProgressBar.setVisibility(View.VISIBLE);
        upFolder();
      } else if (fn.endsWith(".zip") || fn.endsWith(".jar") || fn.endsWith(".war") || fn.endsWith(".ear")) {
        // The first matching extension wins, and each archive branch acts only in neutral state.
        // For example, "a.tar.gz" doesn't end in ".tar", so it reaches the gzip branch, not the
        // tar branch.
        if (MainView.viewState == OperationState.NEUTRAL_STATE) {
          mainView.fileDialogs(0);
          unzip_source = file.getAbsolutePath();
        }
      } else if (fn.endsWith(".apk")) {
        if (MainView.viewState == OperationState.NEUTRAL_STATE) {
          mainView.fileDialogs(17);
          unzip_source = file.getAbsolutePath();
        }
      } else if (fn.endsWith(".rar")) {
        if (MainView.viewState == OperationState.NEUTRAL_STATE) {
          unrar_source = file.getAbsolutePath();
          mainView.fileDialogs(6);
        }
      } else if (fn.endsWith(".7z")) {
        if (MainView.viewState == OperationState.NEUTRAL_STATE) {
          unlzma_source = file.getAbsolutePath();
          mainView.fileDialogs(16);
        }
      } else if (fn.endsWith(".tar")) {
        if (MainView.viewState == OperationState.NEUTRAL_STATE) {
          untar_source = file.getAbsolutePath();
          // The tar branch also remembers the last visible position before opening its dialog.
          lastVisiblePos = this.getLastVisiblePosition();
          mainView.fileDialogs(11);
        }
      } else if (fn.endsWith(".gz") || fn.endsWith(".tgz") || fn.endsWith(".gzip")) {
        if (MainView.viewState == OperationState.NEUTRAL_STATE) {
          mainView.fileDialogs(10);
          ungzip_source = file.getAbsolutePath();
        }
      } else if (fn.endsWith(".bz") || fn.endsWith(".bz2")) {
        if (MainView.viewState == OperationState.NEUTRAL_STATE) {
          mainView.fileDialogs(18);
          unbzip_source = file.getAbsolutePath();
        }
      } else if (file.isFile() && !file.getName().endsWith(".zip")) {
        if (MainView.viewState == OperationState.NEUTRAL_STATE)
          mainView.fileDialogs(2);
      } else if (file.isDirectory()) {
        // Pushes the parent folder, the current level and the tapped index onto backMove, so that
        // stepping back can restore them.
        FileEntry fileEntry = new FileEntry();
        fileEntry.file = file.getParentFile();
        fileEntry.type = level;
        fileEntry.name = fileEntry.file.getAbsolutePath();
        fileEntry.index = this.position;
        mainView.backMove.push(fileEntry);

        oldFileList = fileList;
        // The folder is listed on the calling thread here; the loader is then started with an
        // empty path.
        fileList = fileManager.listDirectory(file.getAbsolutePath());
        level++;
        if (MainView.IS_PHONE && (mainView.titleProgressBar != null))
          mainView.titleProgressBar.setVisibility(View.VISIBLE);
        fillFileListAdapter("", false, 0, false);
        mainView.setTitle(file.getAbsolutePath());
      }
    }
  }

  @Override
  public void setOnItemSelectedListener(OnItemSelectedListener listener) {
    super.setOnItemSelectedListener(listener);
  }

  /**
   * Lists the parent of `file`, makes that parent current and restores the scroll index from the
   * top of backMove. If the stack is empty, it pushes an entry for the folder being left instead,
   * with type level + 1.
   */
  protected void upFolder() {
    if (file.getParent() != null) {
      File oldFile = this.file;
      oldFileList = fileList;
      fileList = fileManager.listDirectory(file.getParent());

      this.file = this.file.getParentFile();
      if (level > 0)
        level--;
      mainView.setTitle(this.file.getAbsolutePath());
      if (mainView.backMove.size() > 0) {
        FileEntry entry = (FileEntry) mainView.backMove.pop();
        this.position = entry.index;
      } else {
        FileEntry entry = new FileEntry();
        entry.file = oldFile;
        entry.type = level + 1;
        entry.index = this.position;
        entry.name = entry.file.getAbsolutePath();
        mainView.backMove.push(entry);

      }
      // isBackOperation is true; position 0 is passed even though this.position was just restored
      // from the stack.
      this.fillFileListAdapter("", true, 0, true);
    }
  }

  public void setMainView(MainView view) {
    this.mainView = view;
  }

  public String getUNZIPSourceFilePath() {
    return unzip_source;
  }

  public String getCurrentParentPath() {
    return file.getParent();
  }

  /**
   * Returns `file` itself for a folder, or the folder that contains it for a file.
   */
  public String getExtractToFolder() {
    if (file.isDirectory())
      return file.getAbsolutePath();
    else
      return file.getParent();
  }

  /**
   * Reloads the folder, or the folder containing `file`. A null `file` reloads nothing.
   */
  public void refreshList(int position) {
    if (!(file == null) && file.isDirectory())
      startListView(file.getAbsolutePath(), level, position);
    else if (!(file == null))
      startListView(file.getParent(), level, position);
    // Selects this.position, not the argument, and runs right after the loader is started.
    this.setSelection(this.position);
  }

  public File getSelectedFile() {
    // Lazily defaults to the storage root and keeps that value.
    if (file == null)
      file = new File(rootPath);
    return file;
  }

  /**
   * @return the viewState
   */
  protected OperationState getViewState() {
    return viewState;
  }

  /**
   * @param viewState
   *          the viewState to set
   */
  protected void setViewState(OperationState viewState) {
    this.viewState = viewState;
  }

  public boolean isSDCardFolder(File file2) {
    // True only for paths longer than 8 characters that lie under rootPath, while level is at
    // least 1.
    if (file2.getAbsolutePath().length() > 8 && file2.getAbsolutePath().length() > 8)
      return (file2.getAbsolutePath().startsWith(rootPath) && level >= 1);
    else
      return false;
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    // The first callback after a load takes the count from 1 to 2. It triggers one thumbnail load
    // if no touch or fling is flagged, then disables further onScroll triggers.
    scrollCount++;
    if (this != null && scrollCount >= 2 && !scrolling && scrollAllowed) {
      scrollAllowed = false;
      thumbsLoading = false;
      loadThumbnails(view);
    }
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    // Fling and touch scrolling only raise the `scrolling` flag; reaching idle starts a load, and
    // that load clears the flag.
    switch (scrollState) {
    case SCROLL_STATE_FLING:
      scrolling = true;
      break;
    case SCROLL_STATE_IDLE:
      loadThumbnails(view);
      break;
    case SCROLL_STATE_TOUCH_SCROLL:
      scrolling = true;
      break;
    }

  }

  /**
   * Synchronized on the view. It runs only when AppVariables.isUpgraded is set. It resets the
   * counters before starting a ThumbnailLoader at maximum priority.
   */
  private synchronized void loadThumbnails(AbsListView view) {
    if (AppVariables.isUpgraded) {
      scrollCount = 1;
      scrolling = false;
      Thread thread = new ThumbnailLoader(this, view);
      thread.setPriority(Thread.MAX_PRIORITY);
      thread.start();
    }
  }

  public void photoLoaded(Bitmap photo, FileItem item) {
    // View.post moves applying the bitmap onto the UI thread.
    if (this != null)
      post(new ThumbnailApplier(this, item, photo));
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    final int action = ev.getAction();
    final int x = (int) ev.getX();
    final int y = (int) ev.getY();
    boolean handledHere = false;

    // Start our drag..
    if (action == MotionEvent.ACTION_DOWN) {
      // A drag begins only on ACTION_DOWN while the static flag is on; otherwise every event goes
      // to the normal GridView handling.
      if (DRAG_AND_DROP)
        this.dragging = true;
    }

    // Not dragging so we'll handle it
    if (this.dragging == false) {
      handledHere = super.onTouchEvent(ev);
    }

    else {
      // While dragging, every event is consumed here, so the grid itself doesn't scroll.
      handledHere = true;
      switch (action) {
      case MotionEvent.ACTION_DOWN:
        dragStartPosition = this.pointToPosition(x, y);
        // -1 while the touch started on no item
        dragIndex = -1;
        if (dragStartPosition != INVALID_POSITION) {
          this.pointToRowId(x, y);
          // Turns the adapter position into a child index. For example, with the first visible
          // position at 12, touching position 15 gives child 3.
          dragIndex = dragStartPosition - getFirstVisiblePosition();
          // The offset is the touch point inside the item minus the gap between screen and view
          // coordinates. For example, x=50, left=20 and rawX=150 give 30-100=-70, so the image is
          // placed at 50+70=120, which is rawX-30.
          dragOffsetX = x - getChildAt(dragIndex).getLeft();
          dragOffsetX -= ((int) ev.getRawX()) - x;
          dragOffsetY = y - getChildAt(dragIndex).getTop();
          dragOffsetY -= ((int) ev.getRawY()) - y;
          createDragImage(x, y);
          moveDragImage(x, y);
        }

        break;
      case MotionEvent.ACTION_CANCEL:
      // CANCEL and UP deliberately fall through into default, which ends the drag. default sits
      // before MOVE so that MOVE never falls into it. A release while over the folder list hands
      // the dragged file, if the drag started on one, to mainView.
      case MotionEvent.ACTION_UP:
        if (TabletExpListView.ITEM_INSIDE) {
          if (action == MotionEvent.ACTION_UP && this.dragIndex != -1) {
            // dragStartPosition indexes fileList, which relies on the list being in adapter order.
            File srcFile = fileList.get(dragStartPosition);
            mainView.handleDragAndDrop(srcFile, x, y);
          }

          MainView.mainView.foldersListView.cleanSelections();
        }
      default:
        // Ends the drag, removes the overlay, and tells dropListener the from and to positions
        // only when both are valid.
        this.dragging = false;
        this.dropPosition = this.pointToPosition(x, y);
        removeDragImage(dragStartPosition - getFirstVisiblePosition());

        if ((dropListener != null) && (dragStartPosition != INVALID_POSITION) && (dropPosition != INVALID_POSITION))
          dropListener.onPositionClicked(dragStartPosition, dropPosition);
        break;
      case MotionEvent.ACTION_MOVE:
        // A negative x with a positive y means the finger has moved past the grid's left edge;
        // that counts as being over the folder list.
        if (x < 0 && y > 0) {
          TabletExpListView.ITEM_INSIDE = true;
        } else
          TabletExpListView.ITEM_INSIDE = false;

        if (TabletExpListView.ITEM_INSIDE) {
          MainView.mainView.foldersListView.highlightItem(0, y);
        }

        moveDragImage(x, y);
        break;
      }// end switch
    }
    return handledHere;
  }

  /**
   * Moves the overlay window so that the finger keeps its original spot inside the item, then
   * reports the raw view coordinates to dragListener.
   */
  private void moveDragImage(int x, int y) {
    if (dragImage != null) {
      WindowManager.LayoutParams params = (WindowManager.LayoutParams) dragImage.getLayoutParams();
      params.x = x - dragOffsetX;
      params.y = y - dragOffsetY;
      WindowManager mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
      mWindowManager.updateViewLayout(dragImage, params);
      if (dragListener != null)
        dragListener.onItemSelected(x, y, null);
    }
  }

  /**
   * Any earlier overlay is removed first. The item is snapshotted from its drawing cache; if no
   * child exists at dragIndex, no image is made.
   */
  private void createDragImage(int x, int y) {
    removeDragImage(this.dragIndex);
    View item = getChildAt(this.dragIndex);
    if (item == null)
      return;

    item.setDrawingCacheEnabled(true);

    if (dragListener != null)
      dragListener.onViewTouched(item);

    // Copies the cached bitmap into a new bitmap for the overlay.
    Bitmap bm = Bitmap.createBitmap(item.getDrawingCache());

    WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
    // TOP|LEFT gravity makes x and y offsets from the top-left corner.
    windowParams.gravity = Gravity.TOP | Gravity.LEFT;
    windowParams.x = x - this.dragOffsetX;
    windowParams.y = y - this.dragOffsetY;

    windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
    // Not focusable and not touchable, so touches keep going to the grid underneath while the
    // image follows them.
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

    WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    mWindowManager.addView(v, windowParams);
    dragImage = v;
  }

  private void removeDragImage(int i) {
    if (dragImage != null) {
      if (dragListener != null) {
        // Lets dragListener restore the child at index i before the window is taken down.
        dragListener.onViewLongPressed(getChildAt(i));
      }

      dragImage.setVisibility(View.GONE);
      WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
      // The window must be removed from the WindowManager, not only hidden; the reference is then
      // dropped so that a later call does nothing.
      wm.removeView(dragImage);
      dragImage.setImageDrawable(null);
      dragImage = null;
    }
  }

  public void setDragListener(ItemCallback l) {

    dragListener = l;
  }

  public void setDropListener(ClickCallback l) {
    dropListener = l;
  }

  public void setRemoveListener(Selectable l) {
    removeListener = l;
  }

  /**
   * Turn on/off drag an drop
   * 
   * @return true if dragging is allowed
   */
  public boolean changeDragState() {
    // A static flag shared by every instance. Select mode forces it off. While it is on, the item
    // click listener is removed so that taps don't open files.
    DRAG_AND_DROP = !DRAG_AND_DROP;
    if (this.selectMode)
      DRAG_AND_DROP = false;
    if (DRAG_AND_DROP)
      this.setOnItemClickListener(null);
    else
      this.setOnItemClickListener(this);

    return DRAG_AND_DROP;
  }

  public void uncheckAllFiles() {
    // Clears every item's check mark, redraws the grid, and sets the shared static button back to
    // "check all".
    for (int i = 0, count = adapter.getCount(); i < count; i++)
      ((FileItem) adapter.getItem(i)).checked = false;
    adapter.notifyDataSetChanged();
    checkAll = false;
    MainView.checkAllButton.setText(R.string.CHECK_ALL);
  }

  public void checkAllFiles() {
    // Mirrors uncheckAllFiles: marks every item, records checkAll and switches the button label.
    for (int i = 0, count = adapter.getCount(); i < count; i++)
      ((FileItem) adapter.getItem(i)).checked = true;
    adapter.notifyDataSetChanged();
    checkAll = true;
    MainView.checkAllButton.setText(R.string.UNCHECK_ALL);
  }

  /**
   * Collects the titles of checked items in adapter order; with none checked the list is empty.
   */
  public ArrayList getFilesToExtract() {
    int count = adapter.getCount();
    ArrayList list = new ArrayList(count);
    for (int i = 0; i < count; i++) {
      FileItem fi = (FileItem) adapter.getItem(i);
      if (fi.checked)
        list.add(fi.getTitle());
    }
    return list;
  }

  /**
   * Builds a fresh adapter from zip4j FileHeaders and marks each item as an archive entry. A null
   * list still replaces `adapter`, but the grid isn't refreshed.
   */
  public void showZIPEntries(ArrayList fileList) {
    adapter = new AppListAdapter(this.getContext());
    FileManager fileManager = new FileManager(this.getResources());

    // Sizes are hidden in "detailed_list" mode, and the static thumbnail switch is on only in
    // "icons" mode.
    boolean showSize = !FileManager.viewMode.equals("detailed_list");

    if (FileManager.viewMode.equals("icons"))
      FileManager.showThumbnails = true;
    else
      FileManager.showThumbnails = false;

    if (fileList != null) {
      for (Iterator iterator = fileList.iterator(); iterator.hasNext();) {

        FileHeader zipEntry = (FileHeader) iterator.next();

        FileItem li = new FileItem(fileManager.iconForFileInfo(zipEntry), zipEntry.getFileName(),
            fileManager.formatSize(zipEntry), "", false, false, showSize);
        li.archiveEntry = true;
        adapter.addItem(li);
      }

      this.refreshAdapter();
      this.setSelection(0);
    }
  }

  /**
   * The adapter swap is posted to the UI thread; View.post keeps it until the view is attached.
   */
  private void refreshAdapter() {
    this.post(new GridResetRunnable(this));
  }

  /**
   * Lists only the non-folder files of fileList. Index 0 is kept only at level 0, because
   * elsewhere it is the parent entry; `i` becomes 1 after the first pass.
   */
  public void showSendEntries() {
    adapter = new AppListAdapter(this.getContext());
    FileManager fileManager = new FileManager(this.getResources());

    boolean showSize = !FileManager.viewMode.equals("detailed_list");

    if (FileManager.viewMode.equals("icons"))
      FileManager.showThumbnails = true;
    else
      FileManager.showThumbnails = false;

    int i = 0;
    if (fileList != null) {
      for (Iterator iterator = fileList.iterator(); iterator.hasNext();) {

        File file = (File) iterator.next();
        if (i == 0 && this.level == 0 && !file.isDirectory()) {
          FileItem li = new FileItem(fileManager.iconForPath(file.getAbsolutePath(), file.isDirectory()),
              file.getName(), fileManager.formatSize(file), fileManager.formatDetails(file), false, false, showSize);
          adapter.addItem(li);
        } else if (i != 0 && !file.isDirectory()) {

          FileItem li = new FileItem(fileManager.iconForPath(file.getAbsolutePath(), file.isDirectory()),
              file.getName(), fileManager.formatSize(file), fileManager.formatDetails(file), false, false, showSize);
          adapter.addItem(li);

        }
        i = 1;
      }
      this.refreshAdapter();
      this.setSelection(0);
    }
  }

  /**
   * Same as showZIPEntries but for RAR entries, with the size text left empty.
   */
  public void showRarEntries(ArrayList fileList) {
    adapter = new AppListAdapter(this.getContext());
    FileManager fileManager = new FileManager(this.getResources());

    boolean showSize = !FileManager.viewMode.equals("detailed_list");

    if (FileManager.viewMode.equals("icons"))
      FileManager.showThumbnails = true;
    else
      FileManager.showThumbnails = false;

    if (fileList != null) {
      for (Iterator iterator = fileList.iterator(); iterator.hasNext();) {

        RarEntry entry = (RarEntry) iterator.next();
        FileItem li = new FileItem(fileManager.iconForItem(entry), entry.getFileName(), "", "", false, false, showSize);
        li.archiveEntry = true;
        adapter.addItem(li);
      }

      this.refreshAdapter();
      this.setSelection(0);
    }
  }

  /**
   * A pack call snapshots the adapter and fileList and rebuilds selectedFileList from them. A
   * non-pack call reads that snapshot. For example, with items 2 and 5 checked, it returns the
   * paths of entries 2 and 5.
   */
  public ArrayList getFilesToPack(boolean isPackOp) {
    int count;
    if (isPackOp) {
      selectedFileList = new ArrayList();
      savedAdapter = adapter;
      savedFileList = fileList;
      count = adapter.getCount();
    } else
      count = savedAdapter.getCount();

    ArrayList list = new ArrayList(count);
    // During a pack call, savedAdapter was just set to the current adapter, so both modes read
    // check marks from the same adapter.
    AppListAdapter saved = savedAdapter;
    // index 0 is the parent-folder entry and is never packed
    for (int i = 1; i < count; i++) {
      FileItem fi = (FileItem) saved.getItem(i);
      if (fi.checked)
        if (isPackOp) {
          list.add(fileList.get(i).getAbsolutePath());
          selectedFileList.add(fileList.get(i));
        } else
          list.add(((File) savedFileList.get(i)).getAbsolutePath());
    }
    return list;
  }

}
