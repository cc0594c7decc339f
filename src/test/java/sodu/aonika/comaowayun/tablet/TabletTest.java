/*
 * Drives MainView on the xlarge landscape layout through Robolectric to test the places panel and
 * dragging files onto it. Before each test, makeFolders builds a test folder under external
 * storage and saves three favourites, one of them a folder that does not exist. start builds the
 * activity and settle waits for the loader threads and then drains the main looper, so each helper
 * that changes the listing calls settle before the test reads the file list. favourite turns a
 * label into a flat row of the places list, and tap, the long-press tests and drag all find their
 * targets through it.
 */
package sodu.aonika.comaowayun.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import sodu.aonika.comaowayun.MainView;
import sodu.aonika.comaowayun.UnZIPGridView;
import sodu.aonika.comaowayun.UnZIPListView;
import sodu.aonika.comaowayun.R;
import sodu.aonika.comaowayun.tablet.ui.placeslist.BookmarkStore;
import sodu.aonika.comaowayun.tablet.ui.placeslist.PlaceItem;

/** Places panel and drag and drop on the large-screen layout, through MainView. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class TabletTest {
    /**
     * Application context, used for string resources, default preferences and the bookmark store.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * base is the test folder; dest and gone are favourites under it; file is the empty drag.txt
     * that the drag tests move or copy.
     */
    private File base, dest, gone, file;

    @Before
    public void makeFolders() throws IOException {
        base = new File(Environment.getExternalStorageDirectory(), "TabletTest");
        dest = new File(base, "dest");
        gone = new File(base, "gone");
        // mkdirs also creates base; gone is left uncreated so that tapping or dropping on it
        // reaches the missing-folder dialog.
        dest.mkdirs();
        // Fav exists on disk but is not a favourite until addFavouriteKeepItAndRemoveIt adds it.
        new File(base, "Fav").mkdirs();
        file = new File(base, "drag.txt");
        // createNewFile does nothing when the file is already there, so a leftover drag.txt stays
        // as it is.
        file.createNewFile();
        // Favourites saved by an earlier run: the test folder, its "dest" and a missing "gone".
        ArrayList<PlaceItem> saved = new ArrayList<>();
        // Each favourite is labelled with its folder name, so the labels are "TabletTest", "dest"
        // and "gone".
        for (File f : new File[] {base, dest, gone})
            saved.add(new PlaceItem(app.getString(R.string.place_favourite_folders), 1, f.getName(), f.getAbsolutePath(), 2));
        // Saved before any activity is built, so each start loads these three.
        BookmarkStore.saveBookmarks(app, saved);
    }

    private static MainView start() throws InterruptedException {
        // setup takes the activity through create, start and resume before the loaders are waited
        // for.
        MainView main = Robolectric.buildActivity(MainView.class).setup().get();
        settle();
        return main;
    }

    /** Waits for the list loader threads, which post the rows to the UI thread. */
    private static void settle() throws InterruptedException {
        // String.matches needs the whole simple name to match, so only threads of exactly these
        // two classes are joined.
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.getClass().getSimpleName().matches("ListFileLoader|GridListLoader"))
                t.join();
        // Runs the row updates that the loaders posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Flat position of the favourite with this label, or -1. */
    private static int favourite(MainView main, String label) {
        // Group 1 of the places adapter is searched as the favourites group, here and in the
        // header test.
        ExpandableListView places = main.foldersListView;
        for (int i = 0; i < places.getExpandableListAdapter().getChildrenCount(1); i++)
            if (((PlaceItem) places.getExpandableListAdapter().getChild(1, i)).getLabel().equals(label))
                return places.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, i));
        // Callers assert this -1 to show that a favourite is gone.
        return -1;
    }

    private static void tap(MainView main, String label) throws InterruptedException {
        // Clicks with a null view and id 0; only the flat position from favourite matters.
        main.foldersListView.performItemClick(null, favourite(main, label), 0);
        settle();
    }

    private static void click(int button) throws InterruptedException {
        // Presses a button on the most recently shown dialog, then lets any listing it starts
        // finish.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        settle();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 100 times, 50 ms apart, about 5 seconds in all, and idles the looper each
        // time so results posted from other threads arrive.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition still does not hold after the last poll.
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void tapPlaceListsIt() throws Exception {
        MainView main = start();
        tap(main, "TabletTest");
        assertEquals(base, main.unzipLView.getSelectedFile());
        assertTrue(main.unzipLView.fileList.contains(file));
    }

    @Test
    public void missingPlaceFolderIsOfferedAndCreated() throws Exception {
        MainView main = start();
        tap(main, "gone");
        // Confirming the dialog for the missing folder must create it and then list it.
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(gone.isDirectory());
        assertEquals(gone, main.unzipLView.getSelectedFile());
    }

    @Test
    public void cancelMissingPlaceFolderCreatesNothing() throws Exception {
        MainView main = start();
        tap(main, "gone");
        click(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(gone.exists());
    }

    @Test
    public void addFavouriteKeepItAndRemoveIt() throws Exception {
        MainView main = start();
        tap(main, "TabletTest");
        // Row of Fav in the listing, kept final so the anonymous menu item can return it.
        final int row = main.unzipLView.fileList.indexOf(new File(base, "Fav"));
        // onContextItemSelected takes the row from the item's AdapterContextMenuInfo, so
        // getMenuInfo is overridden to give that row as both position and id.
        main.onContextItemSelected(new RoboMenuItem(MainView.FAVOURITES) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, row, row);
            }
        });
        // the new favourite is tapped on the replaced adapter
        tap(main, "Fav");
        assertEquals(new File(base, "Fav"), main.unzipLView.getSelectedFile());

        // A new activity reloads favourites from the store, so finding Fav here shows it was
        // saved.
        main = start();
        main.onItemLongClick(main.foldersListView, null, favourite(main, "Fav"), 0);
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(-1, favourite(main, "Fav"));
        // A third activity shows that the removal was saved too.
        assertEquals(-1, favourite(start(), "Fav"));
    }

    @Test
    public void longPressOnFavouritesHeaderDoesNothing() throws Exception {
        MainView main = start();
        int header = main.foldersListView.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1));
        main.onItemLongClick(main.foldersListView, null, header, 0);
        // A long press on the group header must not open any dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Turns drag mode on, lists the test folder and drags drag.txt onto the favourite. */
    private void drag(String setting, String place) throws InterruptedException {
        drag(setting, place, true);
    }

    /**
     * The same in the list or grid that the settings show, from drag.txt or from the empty area
     * below the last row.
     */
    private void drag(String setting, String place, boolean fromFile) throws InterruptedException {
        // commit writes the setting synchronously, before start builds the activity that reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("drag_setting", setting).commit();
        // The static flags outlive the activity between tests, so they are cleared before options
        // item 11 is selected.
        UnZIPListView.DRAG_AND_DROP = UnZIPGridView.DRAG_AND_DROP = false;
        MainView main = start();
        tap(main, "TabletTest");
        main.onOptionsItemSelected(new RoboMenuItem(11));
        // Whichever view shows the files: the grid when MainView made one, otherwise the list.
        AbsListView files = main.unzipGView != null ? main.unzipGView : main.unzipLView;
        View row = files.getChildAt(files.getChildCount() - 1);
        // By default the drag starts 20 px below the last visible row, in the empty area.
        int from = row.getBottom() + 20;
        if (fromFile)
            from = files.getChildAt(main.unzipLView.fileList.indexOf(file) - files.getFirstVisiblePosition()).getTop() + 2;
        View target = main.foldersListView.getChildAt(favourite(main, place) - main.foldersListView.getFirstVisiblePosition());
        // Vertical middle of the favourite's row.
        int y = target.getTop() + target.getHeight() / 2;
        // The drop lands over the left part of the place's row, in the file list's coordinates.
        int[] at = new int[2], list = new int[2];
        target.getLocationInWindow(at);
        files.getLocationInWindow(list);
        // Example: with the place row at window x 0 and the file list at window x 300, x = 0 + 10
        // - 300 = -290, left of the file list.
        int x = at[0] + 10 - list[0];
        long now = SystemClock.uptimeMillis();
        // All three events share one down time; the press starts at x 2.
        files.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 2, from, 0));
        files.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
        files.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // Runs what the drop posted; the file operation may still finish later, so the tests wait
        // with waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dropMoves() throws Exception {
        drag("move", "dest");
        waitFor(() -> new File(dest, "drag.txt").exists() && !file.exists());
    }

    @Test
    public void dropCopies() throws Exception {
        drag("copy", "dest");
        waitFor(() -> new File(dest, "drag.txt").exists() && file.exists());
    }

    @Test
    public void dropPromptsThenCopies() throws Exception {
        drag("prompt", "dest");
        // In the prompt, the negative button leads to a copy, since drag.txt must still exist
        // afterwards.
        click(AlertDialog.BUTTON_NEGATIVE);
        waitFor(() -> new File(dest, "drag.txt").exists() && file.exists());
    }

    @Test
    public void dragFromTheEmptyAreaDropsNothing() throws Exception {
        // Each list type gets its own activity through drag, and in both the source file must stay
        // where it is.
        for (String type : new String[] {"detailed_list", "icons"}) {
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("list_type_setting", type).commit();
            drag("move", "dest", false);
            assertTrue(file.exists());
            assertFalse(new File(dest, "drag.txt").exists());
        }
    }

    @Test
    public void dropOnMissingFolderMoves() throws Exception {
        drag("move", "gone");
        // Confirming creates the missing folder, and the move then goes into it.
        click(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> new File(gone, "drag.txt").exists() && !file.exists());
    }
}
