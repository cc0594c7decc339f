/*
 * Robolectric tests that drive MainView's file list and menus to create and unpack zip, gzip,
 * bzip2, tar, 7z and rar archives, then check the files each job writes. Helpers build input
 * archives with zip4j and commons-compress, copy a prebuilt rar, wait for outputs and type
 * passwords into dialogs. Most tests create their inputs, call start(), tap a file, pick a menu
 * choice by index and then wait with done for the expected output.
 */
package sodu.aonika.comaowayun;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.ZipParameters;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import sodu.aonika.comaowayun.util.OperationState;

/** Archive jobs from MainView's menus. */
public class ArchiveJobsTest extends MainViewCase {
	/** Stored RAR: dir/, dir/a.txt "alpha", b.txt "beta". */
	File rar() throws Exception {
		File r = new File(sd, "r.rar");
		// Files.copy with a target path throws if r.rar already exists, so this runs at most once
		// per test.
		Files.copy(ArchiveJobsTest.class.getResourceAsStream("/stored.rar"), r.toPath());
		return r;
	}

	/** A zip of a.txt "alpha" and b.txt "beta", encrypted when password is not null. */
	File zip(String name, String password) throws Exception {
		// The asserts below rely on a.txt holding "alpha" and b.txt holding "beta".
		ArrayList<File> files = new ArrayList<>();
		files.add(write(new File(sd, "src/a.txt"), "alpha"));
		files.add(write(new File(sd, "src/b.txt"), "beta"));
		ZipParameters p = new ZipParameters();
		if (password != null) {
			p.setEncryptFiles(true);
			p.setEncryptionMethod(0);
			p.setPassword(password);
		}
		File z = new File(sd, name);
		// addFiles stores the files at the archive root, so the entries are a.txt and b.txt with
		// no src folder. The unzip calls depend on these names.
		new ZipFile(z).addFiles(files, p);
		return z;
	}

	File tar() throws Exception {
		File t = new File(sd, "t.tar");
		// The entry's declared size of 2 must match the two bytes written, or closing the entry
		// throws.
		try (TarArchiveOutputStream out = new TarArchiveOutputStream(new FileOutputStream(t))) {
			TarArchiveEntry e = new TarArchiveEntry("t.txt");
			e.setSize(2);
			out.putArchiveEntry(e);
			out.write("tt".getBytes());
			out.closeArchiveEntry();
		}
		return t;
	}

	void done(String path) {
		// Waits until the output path exists, then passes only its last segment to shows. For
		// example, done("my.dir/data.zip") waits for that path and then checks "data.zip".
		waitFor(() -> new File(sd, path).exists());
		shows(new File(path).getName());
	}

	String unzip(String zip, String entry, String password) throws Exception {
		ZipFile z = new ZipFile(new File(sd, zip));
		// The zip's encryption must match whether a password was given, so a plain job that makes
		// an encrypted zip fails here, and so does the reverse.
		assertEquals(password != null, z.isEncrypted());
		if (password != null)
			z.setPassword(password);
		// Extracts into a separate check folder, so the content read back comes from the archive
		// and not from a file the app left behind.
		z.extractFile(entry, sd + "/check");
		return read(new File(sd, "check/" + entry));
	}

	static void password(String pw) {
		// Waits until the shown dialog's view is an EditText before typing into it.
		waitFor(() -> shadowOf(dialog()).getView() instanceof EditText);
		enter(pw);
	}

	static void options(String pw) {
		((EditText) shadowOf(dialog()).getView().findViewById(R.id.compression_decompression_name_field)).setText(pw);
		ok();
	}

	@Test
	public void zipAFileAndAFolderAtTheZipLevelSetting() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("zip_level", "0").commit();
		// new char[5000] holds only '\0' characters, so the replace yields 5000 'a' characters.
		write(new File(sd, "a.txt"), new String(new char[5000]).replace('\0', 'a'));
		file("dir/x.txt");
		start();
		tap("a.txt");
		choose(0);
		done("a.zip");
		longPress("dir", MainView.CREATE_ZIP);
		done("dir.zip");
		// With level "0", the compressed size of 5000 repeated characters must stay above 5000,
		// which a compressing level would not give.
		assertTrue(((FileHeader) new ZipFile(new File(sd, "a.zip")).getFileHeaders().get(0)).getCompressedSize() > 5000);
		// A folder zip keeps the folder in entry paths. The expected content equals the path
		// because the file helper writes it that way, as the other asserts also show.
		assertEquals("dir/x.txt", unzip("dir.zip", "dir/x.txt", null));
	}

	@Test
	public void zipWithOptionsAndPassword() throws Exception {
		file("a.txt");
		start();
		tap("a.txt");
		choose(1);
		// An empty password asks again.
		options("");
		assertTrue(dialog().isShowing());
		options("pw");
		done("a.zip");
		assertEquals("a.txt", unzip("a.zip", "a.txt", "pw"));
	}

	@Test
	public void zipNamesWithoutExtensionInADottedFolder() throws Exception {
		// The file names have no extension and the folder name has a dot, so the zip must be named
		// data.zip and must not be cut at the dot in my.dir.
		file("my.dir/data");
		file("my.dir/notes");
		start();
		tap("my.dir");
		longPress("data", MainView.CREATE_ZIP);
		done("my.dir/data.zip");
		tap("notes");
		choose(1);
		options("pw");
		done("my.dir/notes.zip");
	}

	@Test
	public void zipCheckedFilesPlainAndEncrypted() throws Exception {
		file("a.txt");
		file("b.txt");
		start();
		// Selection zipping: the text entered after primaryButton becomes the archive name, so
		// "ab" gives ab.zip.
		shadowOf(mv).clickMenuItem(0);
		choose(0);
		tap("a.txt");
		tap("b.txt");
		mv.primaryButton.performClick();
		enter("ab");
		done("ab.zip");
		assertEquals("b.txt", unzip("ab.zip", "b.txt", null));
		// Select mode must be over once the job ends.
		assertFalse(mv.unzipLView.selectMode);
		shadowOf(mv).clickMenuItem(0);
		choose(1);
		tap("a.txt");
		mv.primaryButton.performClick();
		enter("c");
		// The encrypted choice asks for the name first and then opens the options dialog for the
		// password.
		options("pw");
		done("c.zip");
		assertEquals("a.txt", unzip("c.zip", "a.txt", "pw"));
	}

	@Test
	public void unzipChosenEntriesThenHereThenToAFolder() throws Exception {
		zip("z.zip", null);
		new File(sd, "to").mkdir();
		start();
		tap("z.zip");
		choose(2);
		// Only b.txt is marked, so a.txt must not be extracted.
		check(2, "b.txt");
		mv.primaryButton.performClick();
		done("b.txt");
		assertFalse(new File(sd, "a.txt").exists());
		assertFalse(mv.unzipLView.selectMode);
		tap("z.zip");
		// Choice 0 extracts next to the archive. Choice 1 then asks for a target folder, picked by
		// tapping "to" and confirming.
		choose(0);
		done("a.txt");
		tap("z.zip");
		choose(1);
		tap("to");
		mv.primaryButton.performClick();
		done("to/b.txt");
		assertEquals("beta", read(new File(sd, "to/b.txt")));
	}

	@Test
	public void unzipWithAWrongPasswordThenTheRightOne() throws Exception {
		zip("p.zip", "pw");
		start();
		// Entries checked before the password prompt are the ones extracted.
		tap("p.zip");
		choose(2);
		check(2, "b.txt");
		mv.primaryButton.performClick();
		password("pw");
		done("b.txt");
		assertFalse(new File(sd, "a.txt").exists());
		new File(sd, "b.txt").delete();
		tap("p.zip");
		choose(0);
		password("bad");
		// A wrong password writes nothing. The test waits for the view to return to NEUTRAL_STATE
		// and then expects the unzip_failed toast.
		waitFor(() -> MainView.viewState == OperationState.NEUTRAL_STATE);
		assertEquals(mv.getString(R.string.unzip_failed), ShadowToast.getTextOfLatestToast());
		tap("p.zip");
		choose(0);
		// b.txt was deleted earlier, so done can only pass once this retry has extracted it again.
		password("pw");
		done("b.txt");
		assertEquals("alpha", read(new File(sd, "a.txt")));
	}

	@Test
	public void gzipAFileAndUngzipIt() throws Exception {
		file("a.txt");
		try (OutputStream o = new GZIPOutputStream(new FileOutputStream(new File(sd, "g.tgz")))) {
			// The tar bytes are streamed through gzip, so g.tgz is a gzipped tar holding t.txt.
			Files.copy(tar().toPath(), o);
		}
		start();
		tap("a.txt");
		// On a plain file, choice 2 gzips it into a.txt.gz. Deleting a.txt afterwards proves that
		// the ungzip step recreates it.
		choose(2);
		done("a.txt.gz");
		new File(sd, "a.txt").delete();
		tap("a.txt.gz");
		choose(0);
		done("a.txt");
		assertEquals("a.txt", read(new File(sd, "a.txt")));
		// A .tgz ungzips to a .tar, which the app untars.
		tap("g.tgz");
		choose(0);
		done("g.tar");
		tap("g.tar");
		choose(0);
		done("t.txt");
	}

	@Test
	public void unpackBzip2TarAnd7z() throws Exception {
		try (OutputStream o = new BZip2CompressorOutputStream(new FileOutputStream(new File(sd, "b.txt.bz2")))) {
			o.write("bz".getBytes());
		}
		tar();
		try (SevenZOutputFile s = new SevenZOutputFile(new File(sd, "s.7z"))) {
			SevenZArchiveEntry e = new SevenZArchiveEntry();
			e.setName("s.txt");
			s.putArchiveEntry(e);
			s.write("7z".getBytes());
			s.closeArchiveEntry();
		}
		start();
		// The tar's "View contents" lists its entry names.
		tap("t.tar");
		choose(2);
		// The dialog's items must be exactly the tar's entry names.
		assertArrayEquals(new CharSequence[] {"t.txt"}, shadowOf(dialog()).getItems());
		for (String a : new String[] {"b.txt.bz2", "t.tar", "s.7z"}) {
			tap(a);
			int toasts = ShadowToast.shownToastCount();
			choose(0);
			// Each output is named from the archive's first letter plus ".txt": b.txt, t.txt and
			// s.txt.
			done(a.substring(0, 1) + ".txt");
			idle();
			// Each end is reported once (untar once registered its listener twice).
			assertEquals(toasts + 1, ShadowToast.shownToastCount());
		}
		assertEquals("bz", read(new File(sd, "b.txt")));
		assertEquals("tt", read(new File(sd, "t.txt")));
		assertEquals("7z", read(new File(sd, "s.txt")));
		// After a stop the re-shown "unpacking" dialog must still be dismissed.
		ctl.pause().stop().restart().start().resume();
		new File(sd, "s.txt").delete();
		tap("s.7z");
		choose(0);
		done("s.txt");
		// loadingDialog must be closed once the job finishes after the lifecycle round trip.
		assertFalse(mv.loadingDialog.isShowing());
	}

	@Test
	public void rarViewExtractChosenAndAll() throws Exception {
		rar();
		start();
		tap("r.rar");
		choose(2);
		check(3, "b.txt");
		mv.primaryButton.performClick();
		done("b.txt");
		// Only b.txt was chosen, so the dir folder must not be created.
		assertFalse(new File(sd, "dir").exists());
		tap("r.rar");
		choose(0);
		// Extracting everything recreates dir together with a.txt.
		done("dir");
		assertEquals("alpha", read(new File(sd, "dir/a.txt")));
	}

	@Test
	public void apkMenuInstalls() throws Exception {
		File apk = file("x.apk");
		start();
		tap("x.apk");
		choose(0);
		// Tapping an apk starts an activity with the package-archive MIME type and the apk's file
		// Uri.
		Intent install = shadowOf(mv).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(apk), install.getData());
	}

	@Test
	public void archivesSentByOtherAppsAreExtracted() throws Exception {
		File g = new File(sd, "g.txt.gz");
		try (OutputStream o = new GZIPOutputStream(new FileOutputStream(g))) {
			o.write("gz".getBytes());
		}
		// Paths with more dots, sent without a MIME type, resolve to MainView.
		for (String p : new String[] {"my.dir/x.tar.gz", "a.b.zip", "my.dir/r.rar", "a.b.tgz", "a.b.gzip", "my.dir/a.b.tar"})
			assertEquals(MainView.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
					.queryIntentActivities(new Intent(Intent.ACTION_VIEW, Uri.parse("file:///sdcard/" + p)), 0).get(0).activityInfo.name);
		File[] in = {zip("z.zip", null), rar(), g, tar()};
		// Each out[i] pairs with in[i]: zip gives a.txt, rar gives b.txt, gz gives g.txt and tar
		// gives t.txt.
		String[] out = {"a.txt", "b.txt", "g.txt", "t.txt"};
		File outDir = null;
		for (int i = 0; i < in.length; i++) {
			// Each archive arrives as an ACTION_VIEW intent with its file Uri.
			start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(in[i])));
			// The list shows the app's fixed output folder, one below storage.
			outDir = mv.unzipLView.file;
			assertEquals(sd, outDir.getParentFile());
			done(outDir.getName() + "/" + out[i]);
		}
		// outDir comes from the last pass, so g.txt being there shows that every pass writes into
		// the same folder.
		assertEquals("gz", read(new File(outDir, "g.txt")));
	}
}
