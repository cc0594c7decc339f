package sodu.aonika.comaowayun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import java.io.File;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import org.junit.Test;

import sodu.aonika.comaowayun.util.OperationState;

/** Faults in the root package's tasks that the job tests do not reach. */
public class MainViewTasksTest extends MainViewCase {
	/** At the top level (above storage) a new zip goes to the app's output folder, not under the old path. */
	@Test
	public void zipAtTopLevelGoesIntoTheOutputFolder() throws Exception {
		write(new File(sd.getParentFile(), "top.txt"), "top");
		start();
		mv.unzipLView.upFolder();
		settle();
		shadowOf(mv).clickMenuItem(0);
		choose(0);
		tap("top.txt");
		mv.primaryButton.performClick();
		enter("packed");
		waitFor(() -> sd.equals(mv.unzipLView.file.getParentFile())
				&& new File(mv.unzipLView.file, "packed.zip").isFile());
	}

	/** A delete that ends while the app is in the background is notified as deleted. */
	@Test
	public void backgroundDeleteIsNotifiedAsDeleted() throws Exception {
		file("a.txt");
		start();
		longPress("a.txt", MainView.DELETE_FILE);
		ctl.pause();
		ok();
		NotificationManager nm = (NotificationManager) mv.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(nm).getNotification(1) != null);
		assertFalse(new File(sd, "a.txt").exists());
		Notification n = shadowOf(nm).getNotification(1);
		assertEquals(mv.getString(2131165312), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
	}

	/** Cancelling the encrypted-zip options leaves the pack state and check mode. */
	@Test
	public void cancelZipOptionsLeavesPackState() throws Exception {
		file("a.txt");
		start();
		shadowOf(mv).clickMenuItem(0);
		choose(1);
		tap("a.txt");
		mv.primaryButton.performClick();
		enter("a");
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(OperationState.NEUTRAL_STATE, MainView.viewState);
		assertTrue(mv.viewStateStack.isEmpty());
		assertFalse(mv.unzipLView.selectMode);
		assertEquals(View.GONE, mv.primaryButton.getVisibility());
	}

	/** Cancelling the password for chosen entries leaves check mode; "extract to…" lands in the chosen folder. */
	@Test
	public void passwordZipCancelThenExtractToTheChosenFolder() throws Exception {
		ZipParameters p = new ZipParameters();
		p.setEncryptFiles(true);
		p.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
		p.setPassword("pw");
		new ZipFile(new File(sd, "p.zip")).addFile(file("s.txt"), p);
		new File(sd, "s.txt").delete();
		new File(sd, "to").mkdir();
		start();
		tap("p.zip");
		choose(2);
		check(1, "s.txt");
		mv.primaryButton.performClick();
		waitFor(() -> shadowOf(dialog()).getView() instanceof EditText);
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(OperationState.NEUTRAL_STATE, MainView.viewState);
		assertFalse(mv.unzipLView.selectMode);
		tap("p.zip");
		choose(1);
		tap("to");
		mv.primaryButton.performClick();
		waitFor(() -> shadowOf(dialog()).getView() instanceof EditText);
		enter("pw");
		waitFor(() -> new File(sd, "to/s.txt").isFile());
	}
}
