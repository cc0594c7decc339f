/*
 * Tests FileManager's listing and sorting, copy, move, delete, APK export, MIME lookup and size
 * counting on files built in a temporary folder. The listener registered in setUp puts each result
 * code into a blocking queue, so tests read the codes in order with poll. setUp also resets the
 * static progress counter, releases the wake lock and gives MainView.mainView an unstarted
 * activity before the FileManager is built from its resources.
 */
package sodu.aonika.comaowayun.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.PowerManager;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;

import sodu.aonika.comaowayun.MainView;
import sodu.aonika.comaowayun.appmanager.AppInfo;

@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private FileManager fm;
    /**
     * poll returns null on an empty queue, so a missing result fails the equality checks.
     */
    private final LinkedBlockingQueue<Integer> results = new LinkedBlockingQueue<>();

    @Before
    public void setUp() {
        MainView.mainView = Robolectric.buildActivity(MainView.class).get();
        Progress.resetProgress();
        // Releasing first keeps a lock from another test from affecting the wake-lock check.
        AppVariables.releaseWakeLock();
        fm = new FileManager(MainView.mainView.getResources());
        fm.addListener(results::add);
    }

    private File file(File dir, String name, int size, long modified) throws Exception {
        File f = new File(dir, name);
        // Creates parent folders for nested names such as "inner/b.txt".
        f.getParentFile().mkdirs();
        // Writes size zero bytes, so the size argument sets the order for the size sort.
        Files.write(f.toPath(), new byte[size]);
        f.setLastModified(modified);
        return f;
    }

    private List<String> names(List<?> files) {
        List<String> out = new ArrayList<>();
        for (Object f : files) out.add(((File) f).getName());
        return out;
    }

    @Test
    public void listsFolderFirstThenSubfoldersThenFilesBySortSetting() throws Exception {
        File dir = tmp.newFolder("d");
        new File(dir, "sub").mkdir();
        file(dir, "b.txt", 3, 1000000);
        file(dir, "A.log", 1, 3000000);
        file(dir, "c.dat", 2, 2000000);
        // Each row is a sort field followed by the expected file order: by size 1, 2, 3 bytes; by
        // date 1000000, 2000000, 3000000; by type the extensions dat, log, txt.
        String[][] expected = {{"name", "A.log", "b.txt", "c.dat"}, {"size", "A.log", "c.dat", "b.txt"},
                {"date", "b.txt", "c.dat", "A.log"}, {"type", "c.dat", "A.log", "b.txt"}};
        FileManager.sortAscending = true;
        for (String[] e : expected) {
            FileManager.sortField = e[0];
            // The listed folder itself comes first, then "sub", then the files; e[0] in the
            // message names the field that failed.
            assertEquals(e[0], Arrays.asList("d", "sub", e[1], e[2], e[3]), names(fm.listDirectory(dir.getPath())));
        }
    }

    @Test
    public void copiesFileAndFolderAndReleasesWakeLock() throws Exception {
        File src = tmp.newFolder("src");
        File a = file(src, "a.txt", 4, 0);
        file(src, "inner/b.txt", 5, 0);
        File dest = tmp.newFolder("dest");
        fm.copyRecursive(a, dest, true);
        // The second copy of a.txt finds the name taken and writes a(1).txt.
        fm.copyRecursive(a, dest, true);
        // A lock is held during the folder copy; at the end both it and the latest lock must be
        // released.
        AppVariables.acquireWakeLock();
        PowerManager.WakeLock held = ShadowPowerManager.getLatestWakeLock();
        fm.copyRecursive(src, dest, true);
        // Each of the three copies reports 20.
        assertEquals(Arrays.asList(20, 20, 20), Arrays.asList(results.poll(), results.poll(), results.poll()));
        assertTrue(new File(dest, "a(1).txt").isFile());
        assertEquals(5, new File(dest, "src/inner/b.txt").length());
        assertFalse(held.isHeld() || ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void folderCopyReportsFailureOfNestedItem() throws Exception {
        File src = tmp.newFolder("src");
        file(src, "ok.txt", 1, 0);
        // A symlink to a missing file makes copying the folder fail, so 21 is reported instead of
        // 20.
        Files.createSymbolicLink(new File(src, "dangling").toPath(), new File(tmp.getRoot(), "missing").toPath());
        fm.copyRecursive(src, tmp.newFolder("dest"), true);
        assertEquals(Integer.valueOf(21), results.poll());
    }

    @Test
    public void freeNameIgnoresDotInFolderName() throws Exception {
        File data = file(tmp.getRoot(), "data", 1, 0);
        File named = file(tmp.getRoot(), "a(x).txt", 1, 0);
        File dest = tmp.newFolder("my.dir");
        fm.copyRecursive(data, dest, true);
        // The second copy is named data(1) even though the target folder's name has a dot.
        fm.copyRecursive(data, dest, true);
        fm.copyRecursive(named, dest, true);
        fm.copyRecursive(named, dest, true);
        assertTrue(new File(dest, "data(1)").isFile());
        // The counter goes before the extension and the parentheses already in the name are kept.
        assertTrue(new File(dest, "a(x)(1).txt").isFile());
        assertEquals(Arrays.asList(20, 20, 20, 20), new ArrayList<>(results));
    }

    @Test
    public void copyAndMoveOfSeveralItemsGiveTakenNamesACounter() throws Exception {
        File dest = tmp.newFolder("my.dir");
        file(dest, "data", 1, 0);
        file(dest, "a(x).txt", 1, 0);
        File data = file(tmp.getRoot(), "data", 2, 0);
        File named = file(tmp.getRoot(), "a(x).txt", 2, 0);
        // "data" is taken, so this copy writes data(1); the call reports 60.
        fm.copyFiles(new ArrayList<>(Arrays.asList(data.getPath())), dest, null);
        // Both names are taken again, so the move writes data(2) and a(x)(1).txt; the call reports
        // 40.
        fm.moveFiles(new ArrayList<>(Arrays.asList(data.getPath(), named.getPath())), dest, null);
        assertEquals(Arrays.asList(60, 40), new ArrayList<>(results));
        assertEquals(2, new File(dest, "data(1)").length());
        assertEquals(2, new File(dest, "data(2)").length());
        assertEquals(2, new File(dest, "a(x)(1).txt").length());
    }

    @Test
    public void movesFilesIntoFolder() throws Exception {
        File a = file(tmp.getRoot(), "a.txt", 1, 0);
        File b = file(tmp.getRoot(), "b.txt", 1, 0);
        File dest = tmp.newFolder("dest");
        fm.moveFiles(new ArrayList<>(Arrays.asList(a.getPath(), b.getPath())), dest, null);
        // One 40 for the whole two-file move.
        assertEquals(Integer.valueOf(40), results.poll());
        assertTrue(new File(dest, "a.txt").isFile() && new File(dest, "b.txt").isFile());
        assertFalse(a.exists() || b.exists());
    }

    @Test
    public void deletesSeveralItems() throws Exception {
        File a = file(tmp.getRoot(), "a.txt", 1, 0);
        File d = tmp.newFolder("d");
        file(d, "x/y.txt", 1, 0);
        fm.deleteFiles(new ArrayList<>(Arrays.asList(a.getPath(), d.getPath())), null);
        // The timed poll waits up to 10 s for the result instead of reading an empty queue.
        assertEquals(Integer.valueOf(30), results.poll(10, TimeUnit.SECONDS));
        assertFalse(a.exists() || d.exists());
    }

    @Test
    public void backsUpApkUnderNameAndVersion() throws Exception {
        AppInfo app = new AppInfo();
        app.apkPath = file(tmp.getRoot(), "base.apk", 7, 0).getPath();
        app.name = "Foo";
        // The expected file name Foo_1.2b.apk shows that the "Version: " prefix is dropped and the
        // space is removed.
        app.version = "Version: 1.2 b";
        // "backup" is resolved under external storage, as the check below shows.
        fm.exportApps(new ArrayList<>(Arrays.asList(app)), null, "backup", null);
        assertEquals(60, fm.exportResult);
        assertEquals(7, new File(Environment.getExternalStorageDirectory(), "backup/Foo_1.2b.apk").length());
    }

    @Test
    public void mimeTypeOfName() {
        assertEquals("image/jpeg", fm.mimeTypeOf("Photo.JPG"));
        assertEquals("*/*", fm.mimeTypeOf("notes.xyz"));
    }

    @Test
    public void fileInfoSizeAndCount() throws Exception {
        File dir = tmp.newFolder("d");
        file(dir, "a", 10, 0);
        new File(dir, "sub").mkdir();
        try (RandomAccessFile big = new RandomAccessFile(new File(dir, "sub/big"), "rw")) {
            // With the 10-byte file a, the total is 1572864 bytes, that is 1.5 × 1048576.
            big.setLength(1572864 - 10);
        }
        assertEquals(1572864, fm.measureSize(dir, true));
        // measureSize also leaves the size in megabytes, 1572864 / 1048576 = 1.5.
        assertEquals(1.5, fm.maxSizeMb, 0);
        // countEntries counts two entries here, and maxEntryCount keeps that count.
        assertEquals(2, fm.countEntries(dir, true));
        assertEquals(2, fm.maxEntryCount);
    }
}
