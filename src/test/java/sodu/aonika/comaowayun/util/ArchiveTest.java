/*
 * Runs the archive helpers of this package on tar, bzip2, gzip, 7z, zip and RAR files built in a
 * temporary folder or copied from the test resource stored.rar. Each test checks the files
 * written, the values passed to the listeners and the shared Progress byte counter. Listener
 * values are collected in results in the order they arrive, so each asserted list also fixes the
 * order of the calls. MainView.mainView and Progress are static, so setUp gives them an unstarted
 * activity and a reset counter before each test.
 */
package sodu.aonika.comaowayun.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sodu.aonika.comaowayun.MainView;
import sodu.aonika.comaowayun.util.rar.RarEntry;

@RunWith(RobolectricTestRunner.class)
public class ArchiveTest {
    /**
     * TemporaryFolder creates a new root before each test and deletes it afterwards.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Mixes the Boolean and Integer values that the different listeners pass.
     */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() {
        MainView.mainView = Robolectric.buildActivity(MainView.class).get();
        Progress.resetProgress();
    }

    private File write(String name, String text) throws Exception {
        File f = new File(tmp.getRoot(), name);
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    private String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    private File rar() throws Exception {
        // A stored (uncompressed) RAR 4 archive holding "dir", "dir\a.txt" (alpha) and "b.txt" (beta).
        File f = new File(tmp.getRoot(), "stored.rar");
        // Files.copy fails if the target exists, so rar() is called at most once per test.
        Files.copy(ArchiveTest.class.getResourceAsStream("/stored.rar"), f.toPath());
        return f;
    }

    @Test
    public void tarsAFileAndUntarsItBack() throws Exception {
        TarArchiver tar = new TarArchiver();
        tar.addPackListener(results::add);
        tar.addUntarListener(results::add);
        tar.pack(write("note.txt", "hello").getPath(), tmp.getRoot().getPath());
        File out = tmp.newFolder("out");
        // tarPath is the archive path that pack set.
        tar.untar(tar.tarPath, out.getPath());
        // 5 is the byte length of "hello"; the delta of 0 requires an exact match.
        assertEquals(5, Progress.bytesDone, 0);
        // One true from the pack listener, then one from the untar listener.
        assertEquals(Arrays.asList(true, true), results);
        assertEquals("hello", read(new File(out, "note.txt")));
    }

    @Test
    public void untarCreatesParentFoldersOfFileEntries() throws Exception {
        File tarFile = new File(tmp.getRoot(), "a.tar");
        try (TarArchiveOutputStream out = new TarArchiveOutputStream(new FileOutputStream(tarFile))) {
            // The archive has no entries for d or d/e, so untar must create those parent folders
            // itself.
            TarArchiveEntry entry = new TarArchiveEntry("d/e/f.txt");
            entry.setSize(2);
            out.putArchiveEntry(entry);
            out.write("hi".getBytes());
            out.closeArchiveEntry();
        }
        TarArchiver tar = new TarArchiver();
        tar.addUntarListener(results::add);
        tar.untar(tarFile.getPath(), tmp.getRoot().getPath());
        assertEquals(Arrays.asList(true), results);
        assertEquals("hi", read(new File(tmp.getRoot(), "d/e/f.txt")));
    }

    @Test
    public void unpacksBz2BesideItWithFreeNameForNameWithoutExtension() throws Exception {
        File bz = new File(tmp.getRoot(), "data.bz2");
        try (OutputStream out = new BZip2CompressorOutputStream(new FileOutputStream(bz))) {
            out.write("packed".getBytes());
        }
        // "data" already exists, so the unpacked output, whose name has no extension, must become
        // "data(1)".
        write("data", "taken");
        BZipTask task = new BZipTask();
        task.addListener(results::add);
        // With null as the second argument, the output goes beside the archive.
        task.unpackBZip(bz.getPath(), null);
        assertEquals(Arrays.asList(true), results);
        assertEquals("packed", read(new File(tmp.getRoot(), "data(1)")));
    }

    @Test
    public void takenOutputNamesInADottedFolderGetACounter() throws Exception {
        // The folder name has a dot; counters must go into the file name and not after the
        // folder's dot.
        File dir = tmp.newFolder("my.dir");
        File gz = new File(dir, "data.gz");
        try (OutputStream out = new GZIPOutputStream(new FileOutputStream(gz))) {
            out.write("packed".getBytes());
        }
        File data = write("my.dir/data", "taken");
        GzipTask gzip = new GzipTask();
        gzip.addUnpackListener(results::add);
        // The gzip output "data" is taken, so it becomes "data(1)".
        gzip.unpackGzip(gz.getPath(), null);
        TarArchiver tar = new TarArchiver();
        tar.addPackListener(results::add);
        tar.addUntarListener(results::add);
        tar.pack(data.getPath(), dir.getPath());
        // The second pack finds data.tar taken and writes data(1).tar, which tarPath then names.
        tar.pack(data.getPath(), dir.getPath());
        // Its entry "data" is taken, and so is "data(1)".
        tar.untar(tar.tarPath, dir.getPath());
        String zip = new File(dir, "data.zip").getPath();
        new ZipHelper(zip, true).addFile(data.getPath(), zip);
        // The second ZipHelper run on the same target ends in data(1).zip.
        new ZipHelper(zip, true).addFile(data.getPath(), zip);
        // gzip, the two packs and the untar each report true; the ZipHelper runs have no listener.
        assertEquals(Arrays.asList(true, true, true, true), results);
        assertEquals("packed", read(new File(dir, "data(1)")));
        assertTrue(new File(dir, "data(1).tar").isFile());
        assertEquals("taken", read(new File(dir, "data(2)")));
        assertTrue(new File(dir, "data(1).zip").isFile());
    }

    @Test
    public void extracts7zHoldingAFolder() throws Exception {
        File sevenZ = new File(tmp.getRoot(), "a.7z");
        try (SevenZOutputFile out = new SevenZOutputFile(sevenZ)) {
            // The folder entry is written before the file inside it.
            SevenZArchiveEntry dir = out.createArchiveEntry(tmp.newFolder("d"), "d");
            out.putArchiveEntry(dir);
            out.closeArchiveEntry();
            // The empty file x only supplies entry metadata; the content is written next.
            SevenZArchiveEntry file = out.createArchiveEntry(write("x", ""), "d/a.txt");
            out.putArchiveEntry(file);
            out.write("seven".getBytes());
            out.closeArchiveEntry();
        }
        LzmaTask task = new LzmaTask();
        task.addListener(results::add);
        File out = tmp.newFolder("out");
        task.extractArchiveTo(sevenZ.getPath(), out.getPath());
        // A successful 7z extraction gives the listener the single value 50.
        assertEquals(Arrays.asList(50), results);
        assertEquals("seven", read(new File(out, "d/a.txt")));
    }

    @Test
    public void listsRarAndExtractsAllAndChosenEntries() throws Exception {
        File rar = rar();
        RarExtractor unrar = new RarExtractor();
        List<String> names = new ArrayList<>();
        // RAR entry names use backslash separators.
        for (Object e : unrar.listEntries(rar.getPath())) names.add(((RarEntry) e).getFileName());
        assertEquals(Arrays.asList("dir", "dir\\a.txt", "b.txt"), names);
        unrar.addListener(results::add);
        File all = tmp.newFolder("all");
        unrar.extractAll(rar.getPath(), all.getPath());
        // 9 bytes is "alpha" (5) plus "beta" (4); only extractAll has run at this point.
        assertEquals(9, Progress.bytesDone, 0);
        File chosen = tmp.newFolder("chosen");
        // The chosen entry is named in backslash form, as listed, and is written as dir/a.txt.
        unrar.extractSelected(rar.getPath(), chosen.getPath(), new ArrayList<>(Arrays.asList("dir\\a.txt")));
        assertEquals(Arrays.asList(true, true), results);
        assertEquals("alpha", read(new File(all, "dir/a.txt")));
        assertEquals("beta", read(new File(all, "b.txt")));
        assertEquals("alpha", read(new File(chosen, "dir/a.txt")));
        assertFalse(new File(chosen, "b.txt").exists());
    }

    @Test
    public void damagedArchivesReportFailure() throws Exception {
        // 1024 'x' characters, not a valid tar, 7z or RAR file.
        File bad = write("bad", new String(new char[1024]).replace('\0', 'x'));
        TarArchiver tar = new TarArchiver();
        tar.addUntarListener(results::add);
        tar.untar(bad.getPath(), tmp.newFolder("t").getPath());
        BZipTask bzip = new BZipTask();
        bzip.addListener(results::add);
        bzip.unpackBZip(write("bad.bz2", "garbage").getPath(), null);
        LzmaTask lzma = new LzmaTask();
        lzma.addListener(results::add);
        lzma.extractArchiveTo(bad.getPath(), tmp.newFolder("l").getPath());
        byte[] rar = Files.readAllBytes(rar().toPath());
        // XOR with 0x55 changes the byte 10 from the end whatever its value, damaging the archive.
        rar[rar.length - 10] ^= 0x55;
        File badRar = new File(tmp.getRoot(), "bad.rar");
        Files.write(badRar.toPath(), rar);
        RarExtractor unrar = new RarExtractor();
        unrar.addListener(results::add);
        unrar.extractAll(badRar.getPath(), tmp.newFolder("r").getPath());
        unrar.extractAll(bad.getPath(), tmp.getRoot().getPath());
        // In call order: untar, bzip2, 7z, damaged RAR, then the non-RAR file; only the 7z helper
        // reports a number, 51.
        assertEquals(Arrays.asList(false, false, 51, false, false), results);
    }
}
