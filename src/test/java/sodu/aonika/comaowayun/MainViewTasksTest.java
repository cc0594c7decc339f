package sodu.aonika.comaowayun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sodu.aonika.comaowayun.util.AppVariables;
import sodu.aonika.comaowayun.util.OperationState;
import sodu.aonika.comaowayun.util.TarArchiver;

/** Faults of the root package's tasks that the job tests through MainView do not reach. */
@RunWith(RobolectricTestRunner.class)
public class MainViewTasksTest {
    private ActivityController<MainView> controller;
    private MainView mv;
    private File sd;

    @Before
    public void setUp() throws Exception {
        MainView.viewState = OperationState.NEUTRAL_STATE;
        controller = Robolectric.buildActivity(MainView.class).setup();
        mv = controller.get();
        sd = new File(mv.sdCardPath);
        sd.mkdirs();
        listed("");
    }

    /** The wake lock is static: a lock left by a task must not reach the next test. */
    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
        AppVariables.releaseWakeLock();
    }

    /** Waits until the list's loader is done and shows a file of that name ("" for any). */
    private void listed(String name) {
        waitFor(() -> !UnZIPListView.hiddenFilesShown && mv.unzipLView.fla != null
                && mv.unzipLView.fileList.stream().anyMatch(f -> ((File) f).getName().startsWith(name)));
    }

    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /** At the top level (above storage) a new zip goes to <sd>/AndroZip, not under the old path. */
    @Test
    public void packAtTopLevelWritesIntoAndroZip() throws Exception {
        File top = new File(sd.getParentFile(), "top.txt");
        Files.write(top.toPath(), "top".getBytes());
        mv.unzipLView.upFolder();
        listed("top.txt");
        assertEquals(0, mv.unzipLView.level);
        new PackTypeDialogListener(mv).onClick(null, 0);
        for (int k = 0; k < mv.unzipLView.fileList.size(); k++)
            if (((File) mv.unzipLView.fileList.get(k)).getName().equals("top.txt"))
                ((sodu.aonika.comaowayun.appitem.FileItem) mv.unzipLView.fla.getItem(k)).checked = true;
        mv.unzipLView.getFilesToPack(true);
        mv.pendingName = "packed";
        Thread t = new Thread(new PackZipTask(mv, "", -1));
        t.start();
        t.join();
        assertTrue(new File(sd, "AndroZip/packed.zip").isFile());
    }

    /** "Extract here" of a tar reports its end once (one toast), not twice. */
    @Test
    public void untarReportsOnce() throws Exception {
        File in = new File(sd, "in.txt");
        Files.write(in.toPath(), "hi".getBytes());
        new TarArchiver().pack(in.getPath(), sd.getPath());
        in.delete();
        mv.unzipLView.untar_source = new File(sd, "in.tar").getAbsolutePath();
        int toasts = ShadowToast.shownToastCount();
        new TarDialogListener(mv).onClick(null, 0);
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertTrue(new File(sd, "in.txt").isFile());
        assertEquals(OperationState.NEUTRAL_STATE, MainView.viewState);
    }

    /** Deleting a file while the app is in the background notifies "deleted", not "copy failed". */
    @Test
    public void backgroundDeleteIsNotifiedAsDeleted() throws Exception {
        File victim = new File(sd, "victim.txt");
        Files.write(victim.toPath(), "v".getBytes());
        mv.unzipLView.refreshList(0);
        listed("victim.txt");
        for (int k = 0; k < mv.unzipLView.fileList.size(); k++)
            if (((File) mv.unzipLView.fileList.get(k)).getName().equals("victim.txt"))
                mv.menuPos = k;
        mv.fileDialogs(4);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        controller.pause();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        NotificationManager nm = (NotificationManager) mv.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(nm).getNotification(1) != null);
        assertFalse(victim.exists());
        Notification n = shadowOf(nm).getNotification(1);
        assertEquals(mv.getString(2131165312), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    /** Cancelling the encrypted-zip options leaves the pack state and check mode. */
    @Test
    public void cancelZipOptionsLeavesPackState() {
        new PackTypeDialogListener(mv).onClick(null, 1);
        mv.showCompressionOptions();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(OperationState.NEUTRAL_STATE, MainView.viewState);
        assertTrue(mv.viewStateStack.isEmpty());
        assertFalse(mv.unzipLView.selectMode);
        assertEquals(View.GONE, mv.primaryButton.getVisibility());
    }

    /** A password-protected "extract to…" lands in the chosen folder. */
    @Test
    public void passwordExtractToGoesToChosenFolder() throws Exception {
        File src = new File(sd, "secret.txt");
        Files.write(src.toPath(), "s".getBytes());
        ZipParameters params = new ZipParameters();
        params.setEncryptFiles(true);
        params.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
        params.setPassword("pw");
        new ZipFile(new File(sd, "locked.zip")).addFile(src, params);
        src.delete();
        File chosen = new File(sd, "chosen");
        chosen.mkdirs();
        mv.unzipLView.unzip_source = new File(sd, "locked.zip").getAbsolutePath();
        mv.beginUnzipState();
        mv.unzipLView.file = chosen;
        mv.startRarOrUnzip();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("pw");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> new File(chosen, "secret.txt").isFile());
    }
}
