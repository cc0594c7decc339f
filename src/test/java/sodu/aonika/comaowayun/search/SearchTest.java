/*
 * Robolectric tests for file search: openForm goes from MainView's options menu to SearchUI with
 * the SearchTest folder selected, and search types a keyword, taps Search, joins the search
 * threads and builds the SearchListUI that was started, or returns null if none was. makeTree
 * builds a small tree whose files differ in name case, size, depth and modification time, so each
 * filter keeps a known subset, compared as sets of absolute paths. pick drives the dialog of a
 * result row for the open and show-in-folder tests.
 */
package sodu.aonika.comaowayun.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sodu.aonika.comaowayun.MainView;
import sodu.aonika.comaowayun.R;
import sodu.aonika.comaowayun.search.list.SearchListView;

/** Search jobs, started from MainView's options menu. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private File dir, report, oldReport;

    /**
     * Report.TXT (10 bytes) is top-level; old_report.log (3000 bytes) is two levels down and has
     * an old modification time; notes.txt does not match "report".
     */
    @Before
    public void makeTree() throws IOException {
        dir = new File(Environment.getExternalStorageDirectory(), "SearchTest");
        new File(dir, "sub/deep").mkdirs();
        report = write(new File(dir, "Report.TXT"), 10);
        oldReport = write(new File(dir, "sub/deep/old_report.log"), 3000);
        write(new File(dir, "sub/notes.txt"), 10);
        oldReport.setLastModified(new GregorianCalendar(2005, 5, 1).getTimeInMillis());
    }

    private static File write(File f, int size) throws IOException {
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }

    /** Opens the search form from MainView's menu, with the test folder picked in the spinner. */
    private SearchUI openForm() {
        MainView main = Robolectric.buildActivity(MainView.class).setup().get();
        // Options item 7 starts the search form.
        main.onOptionsItemSelected(new RoboMenuItem(7));
        SearchUI ui = Robolectric.buildActivity(SearchUI.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        // Selects the spinner item whose text equals the test folder's name.
        SpinnerAdapter folders = ui.storageSpinner.getAdapter();
        for (int i = 0; i < folders.getCount(); i++)
            if (folders.getItem(i).equals(dir.getName()))
                ui.storageSpinner.setSelection(i);
        return ui;
    }

    /** Taps Search, waits for the search thread and returns the result list it opened, or null. */
    private SearchListUI search(SearchUI ui, String keyword) throws InterruptedException {
        ui.keywordEdit.setText(keyword);
        ui.findViewById(R.id.searchButton).performClick();
        // Joins every live SearchThread so its results are posted before the looper runs.
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t instanceof SearchThread)
                t.join();
        shadowOf(Looper.getMainLooper()).idle();
        Intent list = shadowOf(ui).getNextStartedActivity();
        return list == null ? null : Robolectric.buildActivity(SearchListUI.class, list).setup().get();
    }

    private static Set<String> rows(SearchListUI listUi) {
        ListAdapter adapter = ((SearchListView) listUi.findViewById(R.id.searchListView)).getAdapter();
        Set<String> paths = new HashSet<>();
        for (int i = 0; i < adapter.getCount(); i++)
            paths.add(adapter.getItem(i).toString());
        return paths;
    }

    private Set<String> paths(File... files) {
        Set<String> paths = new HashSet<>();
        for (File f : files)
            paths.add(f.getAbsolutePath());
        return paths;
    }

    private static void assertToast(Activity ui, int count) {
        // The toast reads the count, a space, then the toast_files string.
        assertEquals(count + " " + ui.getString(R.string.toast_files), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void keywordFindsWholeTreeIgnoringCase() throws Exception {
        SearchUI ui = openForm();
        SearchListUI list = search(ui, "REPORT");
        assertToast(ui, 2);
        assertEquals(paths(report, oldReport), rows(list));
    }

    @Test
    public void sizeFilterKeepsLargerFiles() throws Exception {
        SearchUI ui = openForm();
        ui.findViewById(R.id.advancedButton).performClick();
        // Lets the advanced panel finish showing before its boxes are used.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        ui.largerSizeCheck.setChecked(true);
        // Only the 3000-byte file is over 2 KB; the 10-byte report is not.
        ui.largerSizeEdit.setText("2");
        assertEquals(paths(oldReport), rows(search(ui, "report")));
        // An empty box counts as 0 KB.
        ui.largerSizeEdit.setText("");
        assertEquals(paths(report, oldReport), rows(search(ui, "report")));
    }

    @Test
    public void dateFiltersKeepTheFilesOfTheChosenDays() throws Exception {
        SearchUI ui = openForm();
        ui.findViewById(R.id.advancedButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        ui.fromDateCheck.setChecked(true);
        ui.findViewById(R.id.fromDateButton).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // A from date after the old file's time excludes old_report.log.
        picker.updateDate(2010, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // "to" today keeps the report written today.
        ui.toDateCheck.setChecked(true);
        ui.findViewById(R.id.toDateButton).performClick();
        Calendar today = Calendar.getInstance();
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(paths(report), rows(search(ui, "report")));
    }

    @Test
    public void noMatchShowsZeroAndNoList() throws Exception {
        SearchUI ui = openForm();
        // No match opens no list, and the toast reports 0.
        assertNull(search(ui, "nothing-like-this"));
        assertToast(ui, 0);
    }

    @Test
    public void emptyKeywordFindsNothing() throws Exception {
        SearchUI ui = openForm();
        assertNull(search(ui, ""));
        assertToast(ui, 0);
    }

    @Test
    public void uncheckedSubfoldersSearchesTopFolderOnly() throws Exception {
        SearchUI ui = openForm();
        // Without subfolders, only the top-level report is found.
        ui.searchInSubfoldersCheck.setChecked(false);
        assertEquals(paths(report), rows(search(ui, "report")));
    }

    /** Taps the only result row and picks a choice of its dialog. */
    private static SearchListUI pick(SearchListUI list, int choice) {
        ((SearchListView) list.findViewById(R.id.searchListView)).performItemClick(null, 0, 0);
        // Choice 0 opens the file, choice 1 shows it in its folder.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void openResult() throws Exception {
        Intent view = shadowOf(pick(search(openForm(), "Report.TXT"), 0)).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The view intent carries the file's absolute path.
        assertEquals(report.getAbsolutePath(), view.getData().getPath());
    }

    @Test
    public void openGoneResultShowsToast() throws Exception {
        SearchListUI list = search(openForm(), "Report.TXT");
        // The file is deleted after the search, so its row remains but the file is gone.
        report.delete();
        pick(list, 0);
        assertEquals(list.getString(2131165253), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showInFolderOpensParentInMainView() throws Exception {
        Intent toFolder = shadowOf(pick(search(openForm(), "Report.TXT"), 1)).getNextStartedActivity();
        MainView main = Robolectric.buildActivity(MainView.class, toFolder).setup().get();
        // The MainView started by "show in folder" has the file's parent folder selected.
        assertEquals(dir, main.unzipLView.getSelectedFile());
    }
}
