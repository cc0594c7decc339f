/*
 * Robolectric tests drive the app manager the way a user reaches it: MainView's options menu opens
 * the loading activity AppManagerA, which starts AppManagerMain, whose list, buttons and row
 * dialogs are then exercised. setUp installs three packages whose labels and apk sizes differ, so
 * a name sort and a size sort give different orders. The helpers find rows by package name in the
 * static AppManagerApp.appList rather than by fixed position. Backups are checked as files under
 * external storage, and waitFor runs main-looper tasks while background work finishes.
 */
package sodu.aonika.comaowayun.appmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import sodu.aonika.comaowayun.MainView;
import sodu.aonika.comaowayun.R;
import sodu.aonika.comaowayun.appmanager.packlist.AppManagerApp;
import sodu.aonika.comaowayun.appmanager.packlist.AppRowModel;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {
    /**
     * Kept so a test can pause, resume, stop and restart the same AppManagerMain instance that
     * open() built.
     */
    private ActivityController<AppManagerMain> controller;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // Tests write the sort settings here; AppManagerMain reads them again on resume or
        // restart.
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Sizes run beta 100 < gamma 200 < alpha 300, so sorting by size gives beta, gamma, alpha,
        // while ascending by name puts alpha before beta.
        install("com.example.alpha", "alpha", 300);
        install("com.example.beta", "Beta", 100);
        install("com.example.gamma", "gamma", 200);
    }

    /**
     * The apk holds `size` zero bytes, so its length is what a size sort compares; versionName
     * "1.0" is the suffix that backup() expects in saved file names.
     */
    private void install(String pkg, String label, int size) throws Exception {
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), pkg + ".apk");
        Files.write(apk.toPath(), new byte[size]);
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** MainView's options item 2 starts the loading screen, which opens the list. */
    private AppManagerMain open() {
        MainView mainView = Robolectric.setupActivity(MainView.class);
        shadowOf(mainView).clickMenuItem(2);
        // The loader's next started activity appears only once its loading work is done, which is
        // why the loop below polls for it.
        AppManagerA loader = Robolectric.buildActivity(AppManagerA.class, shadowOf(mainView).getNextStartedActivity()).setup().get();
        // One-element array so the lambda can hand back the intent it found.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(loader).getNextStartedActivity()) != null);
        assertEquals(AppManagerMain.class.getName(), next[0].getComponent().getClassName());
        controller = Robolectric.buildActivity(AppManagerMain.class, next[0]).setup();
        return controller.get();
    }

    /**
     * Up to 500 rounds of running main-looper tasks and checking, with 10 ms sleeps so background
     * threads can progress: roughly five seconds before fail().
     */
    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail();
    }

    /**
     * Throwing with the package name makes a missing package fail with a readable message.
     */
    private static int row(String pkg) {
        for (int i = 0; i < AppManagerApp.appList.size(); i++) {
            if (((AppInfo) AppManagerApp.appList.get(i)).packageName.equals(pkg)) {
                return i;
            }
        }
        throw new AssertionError(pkg);
    }

    /**
     * A ListView has children only for visible rows, so the adapter index is shifted by the first
     * visible position: row 2 with first visible 0 is child 2.
     */
    private static View rowView(AppManagerMain main, String pkg) {
        return main.packList.getChildAt(row(pkg) - main.packList.getFirstVisiblePosition());
    }

    private static CheckBox check(AppManagerMain main, String pkg) {
        return (CheckBox) rowView(main, pkg).findViewById(R.id.check);
    }

    /**
     * Reads the row model's highlighted flag instead of the view, so view recycling does not
     * matter.
     */
    private static boolean marked(AppManagerMain main, String pkg) {
        return ((AppRowModel) main.packList.rowModelList.get(row(pkg))).highlighted;
    }

    /**
     * Expected backup path: the folder under external storage, then the label and "_1.0.apk".
     */
    private static File backup(String folder, String name) {
        return new File(Environment.getExternalStorageDirectory(), folder + "/" + name + "_1.0.apk");
    }

    @Test
    public void listIsSortedBySetting() {
        AppManagerMain main = open();
        assertTrue(row("com.example.alpha") < row("com.example.beta"));
        assertEquals("alpha", main.packList.rowModelList.get(row("com.example.alpha")).toString());
        // Descending order needs only pause and resume to re-sort; the label check shows each
        // label moves with its row.
        prefs.edit().putBoolean("app_ascending_order", false).commit();
        controller.pause().resume();
        assertTrue(row("com.example.alpha") > row("com.example.beta"));
        assertEquals("alpha", main.packList.rowModelList.get(row("com.example.alpha")).toString());
        prefs.edit().putBoolean("app_ascending_order", true).putString("app_sort_files_setting", "size").commit();
        // Back from the settings screen: the reload that onRestart starts already sorts by the new
        // setting, whether it ends before or after onResume.
        controller.pause().stop().restart();
        // The reload shows a dialog; once it closes, the list is sorted by size.
        waitFor(() -> !main.dialog.isShowing());
        assertTrue(row("com.example.beta") < row("com.example.gamma"));
        assertTrue(row("com.example.gamma") < row("com.example.alpha"));
        // Brings the activity back to resumed to finish the lifecycle.
        controller.start().resume();
    }

    @Test
    public void optionsBackupSavesCheckedAppsAndMarksTheirRows() {
        AppManagerMain main = open();
        check(main, "com.example.beta").performClick();
        check(main, "com.example.gamma").performClick();
        // The backup runs in the background with the button disabled; it ends with the button
        // enabled and each copied app's row marked.
        shadowOf(main).clickMenuItem(AppManagerMain.CONTEXT_BACKUP);
        waitFor(() -> main.backupButton.isEnabled() && marked(main, "com.example.gamma"));
        assertTrue(backup("app_backup", "Beta").isFile());
        assertTrue(backup("app_backup", "gamma").isFile());
        assertTrue(marked(main, "com.example.beta"));
        assertFalse(marked(main, "com.example.alpha"));
        assertEquals(main.getString(R.string.file_copy_task_finished), ShadowToast.getTextOfLatestToast());
        // The wake lock taken for the copy has to be released when it ends.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void backupWithNothingCheckedShowsToast() {
        AppManagerMain main = open();
        main.backupButton.performClick();
        assertEquals(main.getString(R.string.no_file_selected), ShadowToast.getTextOfLatestToast());
        assertTrue(main.backupButton.isEnabled());
    }

    @Test
    public void checkAllThenUncheckAll() {
        AppManagerMain main = open();
        main.checkAllButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(check(main, "com.example.alpha").isChecked());
        assertTrue(check(main, "com.example.gamma").isChecked());
        // The 10 px box shows its state in colour.
        int on = ((GradientDrawable) check(main, "com.example.alpha").getButtonDrawable().getCurrent()).getColor().getDefaultColor();
        assertEquals(main.getString(R.string.uncheck_all), main.checkAllButton.getText().toString());
        main.checkAllButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(check(main, "com.example.alpha").isChecked());
        assertTrue(check(main, "com.example.alpha").getButtonDrawable().getIntrinsicWidth() <= 10);
        assertNotEquals(on, ((GradientDrawable) check(main, "com.example.alpha").getButtonDrawable().getCurrent()).getColor().getDefaultColor());
        assertEquals(main.getString(R.string.check_all), main.checkAllButton.getText().toString());
        // A backup of all unchecks them and sets the label back.
        main.checkAllButton.performClick();
        main.backupButton.performClick();
        waitFor(() -> main.backupButton.isEnabled());
        assertFalse(check(main, "com.example.alpha").isChecked());
        assertEquals(main.getString(R.string.check_all), main.checkAllButton.getText().toString());
    }

    @Test
    public void rowMenuUninstallsAndLaunches() {
        AppManagerMain main = open();
        String self = main.getPackageName();
        // Uses the app's own package so the launch choice resolves to MainView; row dialog item 1
        // uninstalls, item 2 launches.
        rowView(main, self).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent uninstall = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:" + self, uninstall.getDataString());
        rowView(main, self).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        Intent launch = shadowOf(main).getNextStartedActivity();
        assertEquals(MainView.class.getName(), launch.getComponent().getClassName());
    }

    @Test
    public void settingsFolderTakesTheRowMenuBackupOfOneApp() {
        AppManagerMain main = open();
        // Setting the EditTextPreference's text stores the new folder; pause and resume make the
        // list read it.
        shadowOf(main).clickMenuItem(AppManagerMain.CONTEXT_SETTINGS);
        Intent settings = shadowOf(main).getNextStartedActivity();
        AppManagerPreferences screen = Robolectric.buildActivity(AppManagerPreferences.class, settings).setup().get();
        ((EditTextPreference) screen.findPreference("app_backup_folder")).setText("my_apks");
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        rowView(main, "com.example.gamma").performClick();
        // Item 0 of the row dialog backs up that one app only.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(() -> main.backupButton.isEnabled() && marked(main, "com.example.gamma"));
        assertTrue(backup("my_apks", "gamma").isFile());
        assertFalse(backup("my_apks", "alpha").exists());
    }
}
