/*
 * Robolectric tests run MainView's cloud features against an ordinary folder whose path is stored
 * under DropboxProvider.FOLDER_SETTING, so listings, copies and deletions can be checked as plain
 * files. setUp seeds that folder with Docs/a.txt and b.txt, seeds external storage with up.txt and
 * UpDir/x.txt, and resets static download queues and MainView.viewState that would otherwise carry
 * over between tests. Tests act as a user would, through the cloud toggle, menu and context items
 * and dialogs, then waitFor polls names() or files while idle() lets background and main-looper
 * work run. Transfers to or from the device are started services that runService builds and runs
 * by hand.
 */
package sodu.aonika.comaowayun.cloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.dropbox.client2.DropboxAPI.Entry;


import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import sodu.aonika.comaowayun.MainView;
import sodu.aonika.comaowayun.R;
import sodu.aonika.comaowayun.cloud.dropbox.DownloaderService;
import sodu.aonika.comaowayun.cloud.dropbox.DropboxProvider;
import sodu.aonika.comaowayun.cloud.dropbox.UploadService;
import sodu.aonika.comaowayun.custom_controls.ToggleBtn;
import sodu.aonika.comaowayun.util.OperationState;

/** Cloud jobs through MainView, on a stand-in account folder (the "dropbox_folder" setting). */
@RunWith(RobolectricTestRunner.class)
public class CloudTest {
    /**
     * Gives each test a fresh account folder that is deleted afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File account;
    private File local;
    private ActivityController<MainView> controller;
    private MainView main;

    @Before
    public void setUp() throws Exception {
        account = tmp.newFolder("account");
        write(new File(account, "Docs/a.txt"), "aaa");
        write(new File(account, "b.txt"), "bb");
        local = Environment.getExternalStorageDirectory();
        write(new File(local, "up.txt"), "up");
        write(new File(local, "UpDir/x.txt"), "x");
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(DropboxProvider.FOLDER_SETTING, account.getPath()).commit();
        // These collections are static, so entries queued by an earlier test would leak into this
        // one.
        CloudListView.downloadEntryQueue.clear();
        CloudListView.downloadEntryPath.clear();
        MainView.viewState = OperationState.NEUTRAL_STATE;
        controller = Robolectric.buildActivity(MainView.class).setup();
        main = controller.get();
    }

    @Test
    public void enterCloudShowsTheListing() {
        enterCloud();
        assertEquals(View.VISIBLE, main.cloudListView.getVisibility());
        assertEquals(View.GONE, main.unzipLView.getVisibility());
        // Two entries: Docs and b.txt.
        assertEquals(2, main.cloudListView.getAdapter().getCount());
    }

    @Test
    public void enterCloudFromTheOptionsMenuOnHolo() {
        // The theme is read when the activity is created, hence the rebuild; options item 12
        // toggles the cloud list on and then off.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("theme_setting", "holo_light").commit();
        main = Robolectric.buildActivity(MainView.class).setup().get();
        shadowOf(main).clickMenuItem(12);
        waitFor(() -> names().equals("[Docs, b.txt]") && main.cloudListView.isShown());
        shadowOf(main).clickMenuItem(12);
        assertEquals(View.GONE, main.cloudListView.getVisibility());
    }

    @Test
    public void imageRowsShowAThumbnail() throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(account, "pic.png"))) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        enterCloud();
        // pic.png sorts after Docs and b.txt, so it is row 2; the row's first child holds the
        // icon, and a width of 128 for a 300-wide image shows it was scaled.
        ViewGroup row = (ViewGroup) main.cloudListView.getAdapter().getView(2, null, main.cloudListView);
        Bitmap icon = ((BitmapDrawable) ((ImageView) row.getChildAt(0)).getDrawable()).getBitmap();
        assertEquals(128, icon.getWidth());
    }

    @Test
    public void openFolderUpAndHome() {
        enterCloud();
        // Row 0 is Docs, whose listing is just a.txt.
        openRow(0, "[a.txt]");
        click(R.id.up_button);
        waitFor(() -> names().equals("[Docs, b.txt]"));
        openRow(0, "[a.txt]");
        click(R.id.home_button);
        waitFor(() -> names().equals("[Docs, b.txt]"));
    }

    @Test
    public void createFolder() {
        enterCloud();
        // Options item 4 asks for a name, and answering creates that folder in the account.
        shadowOf(main).clickMenuItem(4);
        answer("New");
        waitFor(() -> names().equals("[Docs, New, b.txt]"));
        assertTrue(new File(account, "New").isDirectory());
    }

    @Test
    public void createFolderWithATakenNameFails() {
        enterCloud();
        shadowOf(main).clickMenuItem(4);
        // Docs already exists, so a failure dialog appears and the listing stays the same.
        answer("Docs");
        waitFor(() -> main.getString(R.string.dropbox_failed_message).equals(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        assertEquals("[Docs, b.txt]", names());
    }

    @Test
    public void deleteRemovesTheEntry() {
        enterCloud();
        // Row 1 is b.txt.
        contextItem(MainView.DELETE_FILE, 1);
        waitFor(() -> names().equals("[Docs]"));
        assertFalse(new File(account, "b.txt").exists());
    }

    @Test
    public void renameRenamesTheEntry() {
        enterCloud();
        contextItem(MainView.RENAME_FILE, 1);
        answer("c.txt");
        waitFor(() -> names().equals("[Docs, c.txt]"));
    }

    @Test
    public void copyAndMoveInsideTheCloud() {
        enterCloud();
        // Copies b.txt, opens Docs and confirms, pasting into the folder now shown; the source
        // stays in place.
        contextItem(MainView.COPY_FILE, 1);
        openRow(0, "[a.txt]");
        click(R.id.confirm_button);
        waitFor(() -> names().equals("[a.txt, b.txt]"));
        assertTrue(new File(account, "b.txt").exists());
        // Inside Docs, row 0 is a.txt; it is moved to the root by going home before confirming.
        contextItem(MainView.MOVE_FILE, 0);
        click(R.id.home_button);
        waitFor(() -> names().equals("[Docs, b.txt]"));
        click(R.id.confirm_button);
        waitFor(() -> names().equals("[Docs, a.txt, b.txt]"));
        assertFalse(new File(account, "Docs/a.txt").exists());
    }

    @Test
    public void downloadAFolderAndAFileToTheLocalFolder() {
        enterCloud();
        // Toggling to the local list makes confirm a download, queued as a DownloaderService start
        // that runService then runs.
        contextItem(MainView.COPY_FILE, 0);
        click(R.id.cloud_toggle);
        click(R.id.confirm_button);
        runService(DownloaderService.class);
        waitFor(() -> new File(local, "Docs/a.txt").exists());
        // The toggle left the local list showing, so the cloud is entered again for the second
        // copy.
        enterCloud();
        contextItem(MainView.COPY_FILE, 1);
        click(R.id.cloud_toggle);
        click(R.id.confirm_button);
        runService(DownloaderService.class);
        waitFor(() -> new File(local, "b.txt").exists());
    }

    @Test
    public void uploadALocalFileAndFolder() {
        upload(new File(local, "up.txt"));
        waitFor(() -> names().contains("up.txt"));
        upload(new File(local, "UpDir"));
        waitFor(() -> new File(account, "UpDir/x.txt").exists() && names().contains("UpDir"));
    }

    @Test
    public void leaveCloudShowsTheLocalList() {
        enterCloud();
        click(R.id.cloud_toggle);
        assertEquals(View.GONE, main.cloudListView.getVisibility());
        assertEquals(View.VISIBLE, main.unzipLView.getVisibility());
    }

    // faults

    @Test
    public void moveToLocalDeletesTheCloudCopyOnlyOnceDownloaded() {
        // Before the service runs, confirming must not delete the cloud file; only once
        // notification 44 has FLAG_AUTO_CANCEL as its flags is b.txt gone from the account and
        // present locally.
        enterCloud();
        contextItem(MainView.MOVE_FILE, 1);
        click(R.id.cloud_toggle);
        click(R.id.confirm_button);
        idle(50);
        assertTrue(new File(account, "b.txt").exists());
        runService(DownloaderService.class);
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(manager).getNotification(44) != null
                && shadowOf(manager).getNotification(44).flags == Notification.FLAG_AUTO_CANCEL);
        assertFalse(new File(account, "b.txt").exists());
        assertTrue(new File(local, "b.txt").exists());
    }

    @Test
    public void cancelEndsAMoveFromTheCloud() {
        enterCloud();
        contextItem(MainView.MOVE_FILE, 1);
        click(R.id.cancel_button);
        // Cancel hides the confirm button and returns the shared state to neutral.
        assertEquals(View.GONE, main.findViewById(R.id.confirm_button).getVisibility());
        assertEquals(OperationState.NEUTRAL_STATE, MainView.viewState);
    }

    @Test
    public void pauseAndResumeKeepTheAccountLinked() {
        enterCloud();
        controller.pause().resume();
        click(R.id.home_button);
        waitFor(() -> names().equals("[Docs, b.txt]"));
        assertEquals(account.getPath(), PreferenceManager.getDefaultSharedPreferences(main)
                .getString(DropboxProvider.FOLDER_SETTING, null));
    }

    @Test
    public void cloudButtonWithNoAccountStaysOnTheLocalList() {
        // With the folder setting removed and the activity rebuilt, the toggle shows the
        // not-linked dialog and stays unchecked.
        PreferenceManager.getDefaultSharedPreferences(main).edit().remove(DropboxProvider.FOLDER_SETTING).commit();
        main = Robolectric.buildActivity(MainView.class).setup().get();
        click(R.id.cloud_toggle);
        assertEquals(main.getString(R.string.cloud_not_linked),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(((ToggleBtn) main.findViewById(R.id.cloud_toggle)).isChecked());
        assertEquals(View.GONE, main.cloudListView.getVisibility());
        assertEquals(View.VISIBLE, main.unzipLView.getVisibility());
    }

    @Test
    public void twoDownloadsInARowBothArriveWhole() throws Exception {
        // 30 << 20 is 30 MiB of random bytes with fixed seed 1; it lists as row 2 after Docs and
        // b.txt, and both downloads are queued before either service runs.
        byte[] big = new byte[30 << 20];
        new Random(1).nextBytes(big);
        Files.write(new File(account, "big.bin").toPath(), big);
        enterCloud();
        contextItem(MainView.DOWNLOAD, 2);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().size() == 1);
        contextItem(MainView.DOWNLOAD, 1);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().size() == 2);
        runService(DownloaderService.class);
        runService(DownloaderService.class);
        File dir = new File(local, Environment.DIRECTORY_DOWNLOADS);
        // DOWNLOAD saves into the Downloads folder; lengths are polled first, then every byte of
        // the large file is compared.
        waitFor(() -> new File(dir, "b.txt").length() == 2 && new File(dir, "big.bin").length() == big.length);
        assertArrayEquals(big, Files.readAllBytes(new File(dir, "big.bin").toPath()));
    }

    @Test
    public void backButtonBeforeTheCloudWasOpened() {
        // Back before the cloud was ever opened leaves the local list showing.
        click(R.id.back_button);
        assertEquals(View.VISIBLE, main.unzipLView.getVisibility());
    }

    private void enterCloud() {
        click(R.id.cloud_toggle);
        // Waits for both the list to be shown and its listing to load.
        waitFor(() -> main.cloudListView.isShown() && names().contains("Docs"));
    }

    /**
     * Leaves the cloud if needed, waits until the local list holds the file, and sets menuPos to
     * its index next to the context item; then enters the cloud, confirms and runs the upload.
     */
    private void upload(File file) {
        if (main.cloudListView != null && main.cloudListView.isShown())
            click(R.id.cloud_toggle);
        waitFor(() -> main.unzipLView.fileList != null && main.unzipLView.fileList.contains(file));
        main.menuPos = main.unzipLView.fileList.indexOf(file);
        contextItem(MainView.COPY_FILE, main.menuPos);
        enterCloud();
        click(R.id.confirm_button);
        runService(UploadService.class);
    }

    private void openRow(int position, String listing) {
        // Position doubles as the row id; the view argument may be null here.
        main.cloudListView.performItemClick(null, position, position);
        waitFor(() -> names().equals(listing));
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        // A short pause then a looper pass lets work posted by the click run.
        idle(1);
    }

    /** Types text into the latest dialog's EditText and presses OK. */
    private void answer(String text) {
        // Takes the newest dialog, so call it right after the action that opened the dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Supplies the context-menu info a long-press would have given, so onContextItemSelected sees
     * the chosen row position.
     */
    private void contextItem(int id, int position) {
        AdapterView.AdapterContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, position, position);
        main.onContextItemSelected(new RoboMenuItem(id) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return info;
            }
        });
    }

    private void runService(Class<? extends Service> type) {
        // Takes the oldest not yet taken started-service intent, checks its class, then creates
        // the service and calls onStartCommand with flags 0 and start id 1.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(type, intent).create().startCommand(0, 1);
    }

    private String names() {
        List<String> names = new ArrayList<>();
        // Returns "" when there is no list yet, so listing checks fail and waitFor keeps polling.
        if (main.cloudListView == null || main.cloudListView.fileList == null)
            return "";
        for (Entry entry : main.cloudListView.fileList)
            names.add(entry.fileName());
        return names.toString();
    }

    private void waitFor(BooleanSupplier condition) {
        // Up to 1000 rounds of 10 ms, about ten seconds; the final assert reports a timeout, and
        // one more pass runs anything the last change posted.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++)
            idle(10);
        assertTrue(condition.getAsBoolean());
        idle(1);
    }

    /**
     * Sleeping first gives background threads time to post results before the looper runs them.
     */
    private static void idle(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void write(File file, String text) throws Exception {
        // Creates parent folders so nested paths such as Docs/a.txt can be written.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes());
    }
}
