package sodu.aonika.comaowayun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.zip.GZIPOutputStream;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import sodu.aonika.comaowayun.appitem.FileItem;

/** Issue 7: archive jobs from MainView's menus. */
public class ArchiveJobsTest extends MainViewCase {
	/** dir/ with dir\a.txt "alpha", and b.txt "beta", stored. */
	static final String RAR = "UmFyIRoHAM+QcwAADQAAAAAAAACyzHTggCMAAAAAAAAAAAACAAAAAAAAIVAUMAMAEAAAAGRpclhGdACAKQAFAAAABQAAAAJqOeDQAAAhUBQwCQAgAAAAZGlyXGEudHh0YWxwaGGRbHQAgCUABAAAAAQAAAACYwSRjwAAIVAUMAUAIAAAAGIudHh0YmV0YcQ9ewBABwA=";

	/** z.zip holding a.txt and b.txt, encrypted with password when it is not null. */
	File zip(String name, String password) throws Exception {
		ArrayList<File> files = new ArrayList<>();
		files.add(write(new File(sd, "src/a.txt"), "alpha"));
		files.add(write(new File(sd, "src/b.txt"), "beta"));
		ZipParameters p = new ZipParameters();
		if (password != null) {
			p.setEncryptFiles(true);
			p.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
			p.setPassword(password);
		}
		File z = new File(sd, name);
		new ZipFile(z).addFiles(files, p);
		return z;
	}

	void done(String path) {
		waitFor(() -> new File(sd, path).exists());
		shows(new File(path).getName());
	}

	@Test
	public void zipAFileAndAFolder() throws Exception {
		file("a.txt");
		file("dir/x.txt");
		start();
		tap("a.txt");
		choose(0);
		done("a.zip");
		longPress("dir", MainView.CREATE_ZIP);
		done("dir.zip");
		assertEquals(1, new ZipFile(new File(sd, "a.zip")).getFileHeaders().size());
		assertEquals("dir/x.txt", read(new ZipFile(new File(sd, "dir.zip")), "dir/x.txt"));
	}

	String read(ZipFile z, String entry) throws Exception {
		File out = new File(sd, "check");
		z.extractFile(entry, out.getPath());
		return read(new File(out, entry));
	}

	@Test
	public void zipWithOptionsAndPassword() throws Exception {
		file("a.txt");
		start();
		tap("a.txt");
		choose(1);
		((EditText) shadowOf(dialog()).getView().findViewById(R.id.compression_decompression_name_field)).setText("pw");
		ok();
		done("a.zip");
		ZipFile z = new ZipFile(new File(sd, "a.zip"));
		assertTrue(z.isEncrypted());
		z.setPassword("pw");
		assertEquals("a.txt", read(z, "a.txt"));
	}

	@Test
	public void zipCheckedFilesPlainAndEncrypted() throws Exception {
		file("a.txt");
		file("b.txt");
		file("c.txt");
		start();
		shadowOf(mv).clickMenuItem(0);
		choose(0);
		tap("a.txt");
		tap("b.txt");
		mv.primaryButton.performClick();
		enter("ab");
		done("ab.zip");
		assertEquals(2, new ZipFile(new File(sd, "ab.zip")).getFileHeaders().size());
		assertFalse(mv.unzipLView.selectMode);
		shadowOf(mv).clickMenuItem(0);
		choose(1);
		tap("c.txt");
		mv.primaryButton.performClick();
		enter("c");
		((EditText) shadowOf(dialog()).getView().findViewById(R.id.compression_decompression_name_field)).setText("pw");
		ok();
		done("c.zip");
		assertTrue(new ZipFile(new File(sd, "c.zip")).isEncrypted());
	}

	@Test
	public void unzipHereAndToAChosenFolder() throws Exception {
		zip("z.zip", null);
		new File(sd, "to").mkdir();
		start();
		tap("z.zip");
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
	public void unzipWithPasswordAndWithAWrongOne() throws Exception {
		zip("p.zip", "pw");
		start();
		tap("p.zip");
		choose(0);
		enter("bad");
		waitFor(() -> MainView.viewState == sodu.aonika.comaowayun.util.OperationState.NEUTRAL_STATE);
		assertFalse(new File(sd, "a.txt").exists() && read(new File(sd, "a.txt")).equals("alpha"));
		tap("p.zip");
		choose(0);
		enter("pw");
		done("b.txt");
		assertEquals("alpha", read(new File(sd, "a.txt")));
	}

	@Test
	public void viewZipEntriesAndExtractTheChosenOne() throws Exception {
		zip("z.zip", null);
		start();
		tap("z.zip");
		choose(2);
		waitFor(() -> mv.unzipLView.getAdapter() == mv.unzipLView.fla && mv.unzipLView.fla.getCount() == 2
				&& ((FileItem) mv.unzipLView.fla.getItem(1)).archiveEntry);
		tap("b.txt".equals(((FileItem) mv.unzipLView.fla.getItem(1)).getTitle()) ? 1 : 0);
		mv.primaryButton.performClick();
		done("b.txt");
		assertFalse(new File(sd, "a.txt").exists());
		assertFalse(mv.unzipLView.selectMode);
	}

	@Test
	public void gzipAFileAndUngzipIt() throws Exception {
		file("a.txt");
		start();
		tap("a.txt");
		choose(2);
		done("a.txt.gz");
		new File(sd, "a.txt").delete();
		tap("a.txt.gz");
		choose(0);
		done("a.txt");
		assertEquals("a.txt", read(new File(sd, "a.txt")));
	}

	@Test
	public void unpackBzip2TarAnd7z() throws Exception {
		try (OutputStream o = new BZip2CompressorOutputStream(new FileOutputStream(new File(sd, "b.txt.bz2")))) {
			o.write("bz".getBytes());
		}
		try (TarArchiveOutputStream t = new TarArchiveOutputStream(new FileOutputStream(new File(sd, "t.tar")))) {
			TarArchiveEntry e = new TarArchiveEntry("t.txt");
			e.setSize(2);
			t.putArchiveEntry(e);
			t.write("tt".getBytes());
			t.closeArchiveEntry();
		}
		try (SevenZOutputFile s = new SevenZOutputFile(new File(sd, "s.7z"))) {
			SevenZArchiveEntry e = new SevenZArchiveEntry();
			e.setName("s.txt");
			s.putArchiveEntry(e);
			s.write("7z".getBytes());
			s.closeArchiveEntry();
		}
		start();
		tap("b.txt.bz2");
		choose(0);
		done("b.txt");
		tap("t.tar");
		choose(0);
		done("t.txt");
		tap("s.7z");
		choose(0);
		done("s.txt");
		assertEquals("bz", read(new File(sd, "b.txt")));
		assertEquals("tt", read(new File(sd, "t.txt")));
		assertEquals("7z", read(new File(sd, "s.txt")));
		assertFalse(mv.loadingDialog.isShowing());
	}

	@Test
	public void rarViewExtractAllAndChosen() throws Exception {
		Files.write(new File(sd, "r.rar").toPath(), Base64.getDecoder().decode(RAR));
		new File(sd, "all").mkdir();
		start();
		tap("r.rar");
		choose(2);
		waitFor(() -> mv.unzipLView.getAdapter() == mv.unzipLView.fla && mv.unzipLView.fla.getCount() == 3);
		int b = 0;
		while (!((FileItem) mv.unzipLView.fla.getItem(b)).getTitle().equals("b.txt"))
			b++;
		tap(b);
		mv.primaryButton.performClick();
		done("b.txt");
		assertFalse(new File(sd, "dir").exists());
		tap("r.rar");
		choose(0);
		done("dir");
		assertEquals("alpha", read(new File(sd, "dir/a.txt")));
	}

	@Test
	public void apkMenuInstalls() throws Exception {
		File apk = file("x.apk");
		start();
		tap("x.apk");
		choose(0);
		Intent install = shadowOf(mv).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(apk), install.getData());
	}

	@Test
	public void archivesSentByOtherAppsAreExtracted() throws Exception {
		File z = zip("z.zip", null);
		File r = new File(sd, "r.rar");
		Files.write(r.toPath(), Base64.getDecoder().decode(RAR));
		File g = new File(sd, "g.txt.gz");
		try (OutputStream o = new GZIPOutputStream(new FileOutputStream(g))) {
			o.write("gz".getBytes());
		}
		File t = new File(sd, "t.tar");
		try (TarArchiveOutputStream out = new TarArchiveOutputStream(new FileOutputStream(t))) {
			TarArchiveEntry e = new TarArchiveEntry("t.txt");
			e.setSize(2);
			out.putArchiveEntry(e);
			out.write("tt".getBytes());
			out.closeArchiveEntry();
		}
		String[] out = {"a.txt", "b.txt", "g.txt", "t.txt"};
		File[] in = {z, r, g, t};
		for (int i = 0; i < in.length; i++) {
			start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(in[i])));
			done("AndroZip/" + out[i]);
		}
		assertEquals("tt", read(new File(sd, "AndroZip/t.txt")));
		assertEquals("gz", read(new File(sd, "AndroZip/g.txt")));
	}
}
