/*
 * Abstract Robolectric base class for MainView tests. Before each test it resets the static state
 * that MainView and the list keep, and it installs a default handler that records exceptions from
 * any thread; after the test it fails if any were recorded. Its helpers start the activity, make
 * files on external storage whose content is their own relative path, find rows by name, tap rows,
 * long-press rows, answer dialogs and press back. Every acting helper idles the main looper
 * afterwards, while waitFor, settle and shows poll until work on worker threads has been posted
 * back and the list has been redrawn.
 */
package sodu.aonika.comaowayun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.EditText;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import sodu.aonika.comaowayun.appitem.FileItem;
import sodu.aonika.comaowayun.util.AppVariables;
import sodu.aonika.comaowayun.util.OperationState;

/** Drives MainView the way a user does: rows, dialogs, long-press items, buttons, keys. */
@RunWith(RobolectricTestRunner.class)
public abstract class MainViewCase {
	/**
	 * External storage folder that Robolectric gives each test.
	 */
	File sd;
	MainView mv;
	/**
	 * Kept so tests can pause and resume the running activity.
	 */
	ActivityController<MainView> ctl;

	@Before
	public void clean() throws Exception {
		// MainView and the list keep their state in statics, which outlive one test.
		MainView.viewState = OperationState.NEUTRAL_STATE;
		AppVariables.busy = false;
		UnZIPListView.listLoading = false;
		UnZIPListView.DRAG_AND_DROP = false;
		// wakeLock is a private static, so reflection clears it.
		Field lock = AppVariables.class.getDeclaredField("wakeLock");
		lock.setAccessible(true);
		lock.set(null, null);
		sd = Environment.getExternalStorageDirectory();
		// crashes is static and shared by all tests, so it is emptied before each test.
		crashes.clear();
		// The default handler catches throws from threads that have no handler of their own.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
	}

	/** What worker threads threw, e.g. ZipHelper's listener loop or a list touched off the main thread. */
	static final List<Throwable> crashes = new CopyOnWriteArrayList<>();

	@After
	public void noWorkerThrew() {
		// Comparing against an empty list shows the recorded throwables in the failure message.
		assertEquals(Collections.emptyList(), crashes);
	}

	MainView start(Intent intent) {
		// setup() runs the activity through create, start, resume and visible.
		ctl = Robolectric.buildActivity(MainView.class, intent).setup();
		mv = ctl.get();
		settle();
		return mv;
	}

	MainView start() {
		return start(new Intent(Intent.ACTION_MAIN));
	}

	static void waitFor(BooleanSupplier done) {
		// At most 1500 rounds of a real 10 ms sleep, about 15 s, so worker threads can progress.
		// Each round also runs 10 ms of main-looper time, so their posted results are applied.
		for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
		// Fails if the condition never became true.
		assertTrue(done.getAsBoolean());
	}

	/** Waits until the list shows what its loader last listed. */
	void settle() {
		UnZIPListView l = mv.unzipLView;
		// The adapter must be the one attached to the view and must match fileList, so a
		// half-finished reload does not count as settled.
		waitFor(() -> !UnZIPListView.listLoading && l.adapter != null && l.getAdapter() == l.adapter
				&& l.adapter.getCount() == l.fileList.size());
	}

	/** Waits until the operation has ended and the current folder lists name. */
	void shows(String name) {
		// The slashes make the match whole-name: "/a.txt/" is not found in "/a(1).txt/".
		waitFor(() -> MainView.viewState == OperationState.NEUTRAL_STATE && names().contains("/" + name + "/"));
		settle();
	}

	/** The listed names as "/folder/a/b/". */
	String names() {
		// The leading slash means every name is enclosed by slashes.
		StringBuilder b = new StringBuilder("/");
		for (File f : mv.unzipLView.fileList)
			b.append(f.getName()).append('/');
		return b.toString();
	}

	static File write(File f, String text) throws IOException {
		// Creates the missing parent folders first, so nested paths work.
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes());
		return f;
	}

	File file(String path) throws IOException {
		// The content is the relative path, e.g. file("dir/a.txt") writes the 9 bytes "dir/a.txt".
		return write(new File(sd, path), path);
	}

	static String read(File f) throws IOException {
		return new String(Files.readAllBytes(f.toPath()));
	}

	int row(String name) {
		// Settles first, so fileList is current.
		settle();
		// Starts at 1 because entry 0 is the folder's own entry.
		for (int i = 1; i < mv.unzipLView.fileList.size(); i++)
			if (mv.unzipLView.fileList.get(i).getName().equals(name))
				return i;
		fail(name + " not in " + names());
		// Never reached, because fail() throws; it only satisfies the compiler.
		return -1;
	}

	/** Waits for the archive's n entries in the list, then checks the one named name. */
	void check(int n, String name) {
		UnZIPListView l = mv.unzipLView;
		// A first item flagged archiveEntry shows the list now holds archive contents rather than
		// the folder.
		waitFor(() -> l.getAdapter() == l.adapter && l.adapter.getCount() == n && ((FileItem) l.adapter.getItem(0)).archiveEntry);
		// Taps every entry whose title matches, toggling its check.
		for (int i = 0; i < n; i++)
			if (((FileItem) l.adapter.getItem(i)).getTitle().equals(name))
				tap(i);
	}

	void tap(String name) {
		tap(row(name));
	}

	void tap(int row) {
		// MainView receives the click with a null view and the row position.
		mv.unzipLView.performItemClick(null, row, 0);
		idle();
	}

	void longPress(String name, int item) {
		final int pos = row(name);
		// Calls the context-menu handler directly, with menu info that carries the row position,
		// as a real long-press would supply it.
		mv.onContextItemSelected(new RoboMenuItem(item) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, pos, 0);
			}
		});
		idle();
	}

	static AlertDialog dialog() {
		// The most recent alert dialog shown by any code.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void choose(int item) {
		shadowOf(dialog()).clickOnItem(item);
		idle();
	}

	/** Types into the latest dialog's text box and presses OK. */
	static void enter(String text) {
		((EditText) shadowOf(dialog()).getView()).setText(text);
		ok();
	}

	static void ok() {
		// Presses the positive button of the most recent dialog, then idles.
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	void back() {
		// A full press: both key down and key up reach MainView.
		mv.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		mv.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	static void idle() {
		// Runs the tasks already due on the main looper; work on other threads is not awaited,
		// which is what waitFor does.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
