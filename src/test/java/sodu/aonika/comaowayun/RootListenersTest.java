package sodu.aonika.comaowayun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import sodu.aonika.comaowayun.util.FileManager;
import sodu.aonika.comaowayun.util.ZipHelper;

/** Faults of the root package's listeners and runnables that the job tests do not reach. */
public class RootListenersTest extends MainViewCase {

	/** Password and entry results get their toasts; a background entry extract is notified as done. */
	@Test
	public void unzipResultCodes() {
		start();
		mv.zipHelper = new ZipHelper();
		new ExtractDoneRunnable(mv, 1).run();
		idle();
		assertEquals(mv.getString(2131165272), ShadowToast.getTextOfLatestToast());
		new ExtractDoneRunnable(mv, 7).run();
		idle();
		assertEquals(mv.getString(2131165188), ShadowToast.getTextOfLatestToast());
		ctl.pause();
		new ExtractDoneRunnable(mv, 2).run();
		NotificationManager nm = (NotificationManager) mv.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(1);
		assertEquals(mv.getString(2131165213), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
	}

	/** The item count keeps polling when the counting thread has not started yet. */
	@Test
	public void folderCountWaitsForTheCounter() throws Exception {
		file("dir/a.txt");
		file("dir/b.txt");
		start();
		FileManager fm = new FileManager(mv.getResources());
		TextView count = new TextView(mv);
		CountFilesRunnable counter = new CountFilesRunnable(mv, fm, new File(sd, "dir"));
		new CountDisplayRunnable(mv, count, fm).run();
		counter.run();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(" 2", count.getText().toString());
	}

	/** A name over 25 characters can still be shortened. */
	@Test
	public void longFolderNameTakesDelete() {
		start();
		EditText name = new EditText(mv);
		name.setText("abcdefghijklmnopqrstuvwxyz0");
		NameLengthKeyListener keys = new NameLengthKeyListener(mv, name);
		assertFalse(keys.onKey(name, KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)));
		assertTrue(keys.onKey(name, KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
	}
}
