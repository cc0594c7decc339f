/*
 * Robolectric tests that start MainView on the test's external storage folder and drive it like a
 * user, using the MainViewCase helpers. They cover switching list type and theme in the
 * Preferences screen, moving up, home and back, opening text and image files in their viewers, the
 * running-tasks dialog, the large-screen options menu, and returning a picked file for a
 * get-content request. Each test creates its files before calling start(), so the first listing
 * already holds them. After each preference change the test pauses and resumes the controller, and
 * only then checks the views MainView built.
 */
package sodu.aonika.comaowayun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import sodu.aonika.comaowayun.appitem.AppListAdapter;

/** Start, browse, open files, settings. */
public class BrowseTest extends MainViewCase {

	@Test
	public void listThenGridThenThemeFromSettings() throws Exception {
		file("a.txt");
		// Created before start() so the first listing contains both entries.
		new File(sd, "dir").mkdir();
		start();
		assertTrue(mv.unzipLView.isShown());
		// row() fails the test unless the name is listed after entry 0, so these calls act as
		// assertions.
		row("a.txt");
		row("dir");
		// A separate Preferences activity. ListPreference.setValue persists the value to the
		// default shared preferences, which MainView reads when it resumes.
		Preferences screen = Robolectric.buildActivity(Preferences.class).setup().get();
		((ListPreference) screen.findPreference("list_type_setting")).setValue("icons");
		ctl.pause().resume();
		// The icons setting replaces the list view with the grid, so the list field is cleared.
		assertNull(mv.unzipLView);
		// The grid fills asynchronously. 3 is a.txt, dir and the leading entry 0.
		waitFor(() -> mv.unzipGView.adapter != null && mv.unzipGView.adapter.getCount() == 3);
		assertTrue(mv.unzipGView.isShown());
		((ListPreference) screen.findPreference("list_type_setting")).setValue("detailed_list");
		((ListPreference) screen.findPreference("theme_setting")).setValue("holo_light");
		ctl.pause().resume();
		// A theme change makes MainView finish and queue a fresh MainView, which the test starts
		// itself.
		assertTrue(mv.isFinishing());
		Intent again = shadowOf(mv).getNextStartedActivity();
		assertEquals(MainView.class.getName(), again.getComponent().getClassName());
		start(again);
		assertTrue(mv.getActionBar().isShowing());
	}

	@Test
	public void recycledRowsShowOnlyTheirOwnTexts() throws Exception {
		// commit() writes synchronously, so MainView already sees simple_list during its first
		// setup.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("list_type_setting", "simple_list").commit();
		file("a/x.txt");
		start();
		tap("a");
		// In the simple list the up row has no size and the file rows no details.
		AppListAdapter rows = mv.unzipLView.adapter;
		// Fresh views for the up row and a file row, built with no convertView.
		View up = rows.getView(0, null, mv.unzipLView), x = rows.getView(1, null, mv.unzipLView);
		List<String> upTexts = texts(up), xTexts = texts(x);
		// Each row is then rebound into the other's view; the texts must equal the fresh ones, so
		// no text from the previous row may survive recycling.
		assertEquals(xTexts, texts(rows.getView(1, up, mv.unzipLView)));
		assertEquals(upTexts, texts(rows.getView(0, x, mv.unzipLView)));
	}

	/**
	 * Collects texts depth-first in view order. Visibility is ignored, so a hidden child that
	 * still holds stale text makes two rows differ.
	 */
	static List<String> texts(View row) {
		List<String> texts = new ArrayList<>();
		if (row instanceof TextView)
			texts.add(((TextView) row).getText().toString());
		for (int i = 0; row instanceof ViewGroup && i < ((ViewGroup) row).getChildCount(); i++)
			texts.addAll(texts(((ViewGroup) row).getChildAt(i)));
		return texts;
	}

	@Test
	public void openUpHomeBackAndBackTwiceToLeave() {
		new File(sd, "a/b").mkdirs();
		start();
		tap("a");
		tap("b");
		assertEquals(new File(sd, "a/b"), mv.unzipLView.file);
		// Row 0 is the entry that leads up, here from a/b to a.
		tap(0);
		assertEquals(new File(sd, "a"), mv.unzipLView.file);
		mv.findViewById(R.id.home_button).performClick();
		assertEquals(sd, mv.unzipLView.file);
		// Back first returns to a, the folder left by the home button, and then to the root.
		back();
		assertEquals(new File(sd, "a"), mv.unzipLView.file);
		back();
		assertEquals(sd, mv.unzipLView.file);
		back();
		// At the root the first back only shows the exit toast and keeps the activity open; the
		// second one finishes it.
		assertEquals(mv.getString(R.string.back_key_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(mv.isFinishing());
		back();
		assertTrue(mv.isFinishing());
	}

	@Test
	public void textFileOpensInTextActivity() throws Exception {
		file("note.txt");
		start();
		tap("note.txt");
		// Item 4 of the dialog shown for a tapped file.
		choose(4);
		Intent view = shadowOf(mv).getNextStartedActivity();
		// Resolving through the package manager checks that the intent matches TextActivity in the
		// manifest.
		assertEquals(TextActivity.class.getName(), mv.getPackageManager().resolveActivity(view, 0).activityInfo.name);
		TextActivity text = Robolectric.buildActivity(TextActivity.class, view).setup().get();
		// The text loads asynchronously. file() stores the path as content, so the text contains
		// "note.txt".
		waitFor(() -> text.textView.getText().toString().contains("note.txt"));
	}

	@Test
	public void imageOpensInImageViewerAndRotates() throws Exception {
		// A 4×2 image, so a rotation that swaps the sides turns width 4 into 2.
		ImageIO.write(new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB), "png", new File(sd, "pic.png"));
		start();
		tap("pic.png");
		choose(4);
		Intent view = shadowOf(mv).getNextStartedActivity();
		assertEquals(ImageViewer.class.getName(), mv.getPackageManager().resolveActivity(view, 0).activityInfo.name);
		ImageViewer viewer = Robolectric.buildActivity(ImageViewer.class, view).setup().get();
		assertEquals(4, viewer.bitmap.getWidth());
		viewer.findViewById(R.id.image_viewer_rotate).performClick();
		assertEquals(2, viewer.bitmap.getWidth());
	}

	@Test
	public void runningTasksDialog() {
		start();
		shadowOf(mv).clickMenuItem(1);
		assertTrue(dialog().isShowing());
		// The negative button must show this fixed label.
		assertEquals("\u505c\u6b62\u8fd0\u884c", dialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		ok();
		// Confirming the dialog sets RESULT_OK on MainView.
		assertEquals(Activity.RESULT_OK, shadowOf(mv).getResultCode());
	}

	@Test
	@Config(qualifiers = "xlarge")
	public void tabletMenuWithCustomThemeHasDragMode() {
		start();
		RoboMenu menu = new RoboMenu(mv);
		mv.onCreateOptionsMenu(menu);
		assertNotNull(menu.findItem(11));
	}

	@Test
	public void pickingAFileForGetContentReturnsItsFileUri() throws Exception {
		File a = file("a.txt");
		// With ACTION_GET_CONTENT, tapping a file finishes MainView and returns its file URI
		// instead of showing the open dialog.
		start(new Intent(Intent.ACTION_GET_CONTENT));
		tap("a.txt");
		assertTrue(mv.isFinishing());
		assertEquals(Uri.fromFile(a), shadowOf(mv).getResultIntent().getData());
	}
}
