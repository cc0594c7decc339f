/*
 * Tests the file jobs started from MainView's options menu, the long-press menu and check mode:
 * create folder, rename, delete, copy, move, paste, properties, share and shortcut. A test picks
 * the job, answers dialogs with enter() or ok(), and then waits with shows() or waitFor(), because
 * jobs run off the main thread and the list reloads afterwards. Besides the files on disk, the
 * tests check the shared job state: the static MainView.viewState, the list's selectMode and the
 * visibility and labels of the operation buttons.
 */
package sodu.aonika.comaowayun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import sodu.aonika.comaowayun.appitem.FileItem;
import sodu.aonika.comaowayun.util.OperationState;

/** The file jobs of the main screen. */
public class FileOpsTest extends MainViewCase {

	@Test
	public void createFolderRefusesAnEmptyName() {
		start();
		// No su here, so the root permission button stays hidden.
		assertEquals(View.GONE, mv.permissionButton.getVisibility());
		// Options item 4 opens the folder-name dialog.
		shadowOf(mv).clickMenuItem(4);
		// An empty name is refused, and the name dialog is shown again, as the title check
		// confirms.
		enter("");
		assertEquals(mv.getString(R.string.folder_name_title), shadowOf(dialog()).getTitle());
		enter("new");
		shows("new");
		assertTrue(new File(sd, "new").isDirectory());
		assertEquals(mv.getString(R.string.folder_created), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void renameFileAndFolder() throws Exception {
		file("a.txt");
		new File(sd, "dir").mkdir();
		start();
		longPress("a.txt", MainView.RENAME_FILE);
		enter("b.txt");
		shows("b.txt");
		longPress("dir", MainView.RENAME_FILE);
		enter("dir2");
		shows("dir2");
		// A changed extension asks first.
		longPress("b.txt", MainView.RENAME_FILE);
		// Changing the extension from .txt to .md is not renamed directly; a confirmation dialog
		// comes first.
		enter("b.md");
		assertEquals(mv.getString(R.string.file_exists_title), shadowOf(dialog()).getTitle());
		// Confirming performs the rename.
		ok();
		shows("b.md");
	}

	@Test
	public void deleteFileAndFolder() throws Exception {
		file("a.txt");
		file("dir/x.txt");
		start();
		longPress("a.txt", MainView.DELETE_FILE);
		ok();
		// Deletion runs on a worker thread, so the test polls the disk.
		waitFor(() -> !new File(sd, "a.txt").exists());
		longPress("dir", MainView.DELETE_FILE);
		ok();
		// Only entry 0 remains, which carries the storage folder's own name, so dir has left the
		// listing.
		waitFor(() -> names().equals("/" + sd.getName() + "/"));
		assertFalse(new File(sd, "dir").exists());
	}

	/** Dialog 15 (options "zip") item i, the rows checked, then the primary button. */
	void multi(int item, String... rows) {
		// Options item 0 opens the multi-operation dialog.
		shadowOf(mv).clickMenuItem(0);
		choose(item);
		for (String r : rows)
			tap(r);
		// Runs the chosen job on the checked rows, then idles so posted dialogs appear.
		mv.primaryButton.performClick();
		idle();
	}

	@Test
	public void deleteCheckedFilesLeavesCheckMode() throws Exception {
		file("a.txt");
		file("b.txt");
		file("c.txt");
		start();
		// Item 2 is delete, as the btn_delete label in checkAllUncheckAllAndCancel shows.
		multi(2, "a.txt", "c.txt");
		// The delete still asks for confirmation.
		ok();
		waitFor(() -> !new File(sd, "a.txt").exists() && !new File(sd, "c.txt").exists());
		shows("b.txt");
		// After the job, check mode must be off.
		assertFalse(mv.unzipLView.selectMode);
		new File(sd, "d").mkdir();
		// dir d is made outside the app, so the list is reloaded by hand.
		mv.refreshList();
		shows("d");
		tap("d");
		// Back from d must still return to the root after the check-mode job.
		back();
		assertEquals(sd, mv.unzipLView.file);
	}

	@Test
	public void copyPasteAndMoveIntoAnotherFolder() throws Exception {
		file("a.txt");
		file("b.txt");
		file("dir/a.txt");
		start();
		longPress("a.txt", MainView.COPY_FILE);
		// After a copy is picked, the operation button turns into paste.
		assertEquals(mv.getString(R.string.paste), mv.okFileOpBtn.getText());
		tap("dir");
		mv.okFileOpBtn.performClick();
		// dir already holds a.txt, so the copy is named a(1).txt.
		shows("a(1).txt");
		// file() stores each path as content, so "a.txt" proves the root file was copied and not
		// dir/a.txt, whose content is "dir/a.txt".
		assertEquals("a.txt", read(new File(sd, "dir/a(1).txt")));
		tap(0);
		longPress("b.txt", MainView.MOVE_FILE);
		assertEquals(mv.getString(R.string.move_here), mv.okFileOpBtn.getText());
		tap("dir");
		mv.okFileOpBtn.performClick();
		shows("b.txt");
		// A copy keeps its source; a move removes it.
		assertTrue(new File(sd, "a.txt").exists());
		assertFalse(new File(sd, "b.txt").exists());
		// The operation button is hidden once the job ends.
		assertEquals(View.GONE, mv.okFileOpBtn.getVisibility());
	}

	@Test
	public void copyAndMoveCheckedFiles() throws Exception {
		file("a.txt");
		file("b.txt");
		new File(sd, "c").mkdir();
		new File(sd, "m").mkdir();
		start();
		// Item 4 copies, so a.txt stays at the root.
		multi(4, "a.txt");
		tap("c");
		mv.okFileOpBtn.performClick();
		shows("a.txt");
		assertTrue(new File(sd, "a.txt").exists());
		tap(0);
		// Item 3 moves, so b.txt leaves the root.
		multi(3, "b.txt");
		tap("m");
		mv.okFileOpBtn.performClick();
		shows("b.txt");
		assertFalse(new File(sd, "b.txt").exists());
		assertFalse(mv.unzipLView.selectMode);
	}

	@Test
	public void checkAllUncheckAllAndCancel() throws Exception {
		file("a.txt");
		file("b.txt");
		start();
		shadowOf(mv).clickMenuItem(0);
		choose(2);
		assertEquals(mv.getString(R.string.btn_delete), mv.primaryButton.getText());
		// checkAllButton is a static field of MainView.
		MainView.checkAllButton.performClick();
		// Index 2 is b.txt: index 0 is the folder's own entry and index 1 is a.txt.
		assertTrue(((FileItem) mv.unzipLView.adapter.getItem(2)).checked);
		// A checked row is drawn tinted, and the same view rebound unchecked loses the tint.
		View row = mv.unzipLView.adapter.getView(2, null, mv.unzipLView);
		// The cast requires a ColorDrawable background; a checked row must not be transparent.
		assertTrue(((ColorDrawable) row.getBackground()).getColor() != Color.TRANSPARENT);
		assertEquals(mv.getString(R.string.extract_uncheck_all_text), MainView.checkAllButton.getText());
		MainView.checkAllButton.performClick();
		assertFalse(((FileItem) mv.unzipLView.adapter.getItem(2)).checked);
		// Rebinding the same view as convertView must clear the tint once the row is unchecked.
		mv.unzipLView.adapter.getView(2, row, mv.unzipLView);
		assertEquals(Color.TRANSPARENT, ((ColorDrawable) row.getBackground()).getColor());
		// The secondary button cancels, returning to the neutral state and leaving check mode.
		mv.secondaryButton.performClick();
		assertEquals(OperationState.NEUTRAL_STATE, MainView.viewState);
		assertFalse(mv.unzipLView.selectMode);
	}

	@Test
	public void folderProperties() throws Exception {
		file("dir/a.txt");
		// 2 << 20 is 2,097,152 bytes, a 2 MiB file.
		Files.write(new File(sd, "dir/b.bin").toPath(), new byte[2 << 20]);
		start();
		longPress("dir", MainView.FILE_PROPERTIES);
		View info = shadowOf(dialog()).getView();
		// Counting runs on a worker, so the fields are polled. " 2" is a.txt and b.bin.
		waitFor(() -> ((TextView) info.findViewById(R.id.items)).getText().toString().equals(" 2"));
		// The 2 MiB file dominates, so the size text begins with " 2" whatever its unit format.
		waitFor(() -> ((TextView) info.findViewById(R.id.size)).getText().toString().startsWith(" 2"));
	}

	@Test
	public void shareAFile() throws Exception {
		File a = file("a.txt");
		start();
		tap("a.txt");
		// Item 5 of the open dialog shares the file.
		choose(5);
		Intent chooser = shadowOf(mv).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the SEND intent, which carries the file URI as its stream.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(a), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void shortcutOpensTheAppAtTheFolder() throws Exception {
		file("dir/sub/x.txt");
		start();
		tap("dir");
		longPress("sub", MainView.CREATE_SHORTCUT);
		// The shortcut is requested as a broadcast that carries the launch intent as an extra.
		Intent add = shadowOf(mv.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", add.getAction());
		// Starting MainView with that launch intent must open it at dir/sub.
		start((Intent) add.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT));
		assertEquals(new File(sd, "dir/sub"), mv.unzipLView.file);
		row("x.txt");
		// Up from the folder reaches dir, which still offers "Up one level".
		tap(0);
		// Going up reloads the list, so the test waits before reading entry 0.
		settle();
		assertEquals(mv.getString(R.string.updir), ((FileItem) mv.unzipLView.adapter.getItem(0)).getInfo());
	}
}
