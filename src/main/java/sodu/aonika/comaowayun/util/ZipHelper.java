/*
 * Wraps zip4j to create, extend, list and extract zip archives, reporting each outcome to
 * registered listeners as an integer code: 0, 1 and 2 for extract successes, 3, 5 and 7 for
 * extract failures, 10 and 11 for zip success and failure. The add methods and the whole-archive
 * extract methods share one ZipFile and its ProgressMonitor in fields. Each of them opens its path
 * argument only if no archive is held, and clears both fields when it ends. A caller can therefore
 * construct with an archive name and call loadModel to watch progress before starting the work.
 * Every add, extract and list method first calls AppVariables.acquireWakeLock.
 */
package sodu.aonika.comaowayun.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.progress.ProgressMonitor;
import net.lingala.zip4j.util.Zip4jConstants;

import java.io.File;
import java.util.ArrayList;

import sodu.aonika.comaowayun.MainView;
import sodu.aonika.comaowayun.R;
import sodu.aonika.comaowayun.listener.UnzipListener;
import sodu.aonika.comaowayun.listener.ZipListener;

@SuppressWarnings({"unchecked", "rawtypes"})
public class ZipHelper {
	// Raw lists whose elements are cast to UnzipListener or ZipListener when notified; a listener
	// added twice is called twice, and remove drops only its first occurrence.
	public final ArrayList unzipListeners = new ArrayList(1);
	public final ArrayList zipListeners = new ArrayList(1);
	// Progress monitor of the current zipFile; it is null between operations because each add and
	// whole-archive extract method resets it, so a progress reader must handle null.
	public ProgressMonitor model;
	public static String path;
	// The zip_level preference, set by MainView: a deflate level 0-9 for every add method; the
	// default "compression", or any other text, gives level 5.
	public static String zipLevel;

	// Parses zipLevel on every call; an unset preference makes Integer.parseInt throw
	// NumberFormatException too, so null also falls back. For example "9" yields 9.
	static int level() {
		try { return Integer.parseInt(zipLevel); } catch (NumberFormatException e) { return Zip4jConstants.DEFLATE_LEVEL_NORMAL; }
	}
	// Called after the unzip listeners for every unzip result, failures included; zip results
	// never reach it.
	private final CompletionNotifier notifier = new CompletionNotifier();
	// When non-null, it is reused instead of opening the file or dest argument, so an archive set
	// by the constructor takes precedence over the path passed to a later method.
	private ZipFile zipFile;

	public ZipHelper () { }
	// With overWrite true and a name ending in .zip, uniqueFile picks an unused name so an
	// existing archive is not added to; otherwise the name is used as given. A ZipException is
	// only printed and leaves zipFile null, so later methods open their own path argument.
	public ZipHelper (String zName, boolean overWrite)
	{
		File zF;
		if (overWrite)
		{
			if (zName.endsWith(".zip"))
				zF = uniqueFile(zName);
			else zF = new File(zName);
		}
		else zF = new File(zName);
		try { zipFile = new ZipFile(zF); } catch (ZipException e){e.printStackTrace();}
	}
	public void addUnzipListener(UnzipListener zipListener) {
		this.unzipListeners.add(zipListener);
	}

	public void removeUnzipListener(UnzipListener zipListener) {
		this.unzipListeners.remove(zipListener);
	}
	private void notifyUnzipResult(int ar)
	{
		for(UnzipListener zipListener : (ArrayList<UnzipListener>)unzipListeners)
		{
			zipListener.unzipResult(ar);
		}
		// Runs after every listener has received the code.
		notifier.onComplete();
	}

	public void addZipListener(ZipListener zipListener) {
		this.zipListeners.add(zipListener);
	}

	public void removeZipListener(ZipListener zipListener) {
		this.zipListeners.remove(zipListener);
	}
	private void notifyZipResult(int ar)
	{
		for(ZipListener zipListener : (ArrayList<ZipListener>)zipListeners)
		{
			zipListener.zipActionResult(ar);
		}
	}
	
	// Exposes the monitor of the archive opened by the constructor before an operation starts;
	// does nothing if that archive failed to open.
	public void loadModel()
	{
		if (zipFile != null)
			model = zipFile.getProgressMonitor();
	}

	// Extracts every entry into destPath, sending 3 on any exception and 0 otherwise.
	public void extractAll(String file, String destPath) {
		AppVariables.acquireWakeLock();
		// The final result is only reported when no error result was sent
		boolean failed = false;
		try{
			if (zipFile == null)
			{
				zipFile = new ZipFile(file);
				model = zipFile.getProgressMonitor();
			}
			zipFile.extractAll(destPath);
		}
		catch (Exception obj){failed = true; notifyUnzipResult(3); zipFile = null; model = null;}
		finally
		{
			if (!failed)
				notifyUnzipResult(0);
			zipFile = null; model = null;
		}
	}
	// Same flow as extractAll, but sets the password first and reports 1 on success. The String
	// parameter zipFile shadows the field, so the field is reached through this.
	public void extractWithPassword(String zipFile, String destPath, String pw) {
		AppVariables.acquireWakeLock();
		boolean failed = false;
		try{
			if (this.zipFile == null)
			{
				this.zipFile = new ZipFile(zipFile);
				model = this.zipFile.getProgressMonitor();
			}
			this.zipFile.setPassword(pw);
			this.zipFile.extractAll(destPath);
		}catch (Exception obj){failed = true; notifyUnzipResult(3); this.zipFile = null; model = null;}
		finally
		{
			if (!failed)
				notifyUnzipResult(1);
			this.zipFile = null; model = null;
		}
	}
	// Returns false when the archive can't be opened or read, because the ZipException is printed
	// and the finally block returns the initial value.
	public boolean isEncrypted(String file) {
		boolean encrypted = false;
		try{
			ZipFile zip = new ZipFile(file);
			encrypted = zip.isEncrypted();
		}catch (ZipException obj){obj.printStackTrace();}
		finally{return encrypted;}
	}

	// Returns zip4j's header list for the archive, or an empty list if opening or reading throws;
	// the wake lock is released in finally.
	public ArrayList listZipEntries(String file)
	{
		AppVariables.acquireWakeLock();
		File checkFile = new File(file);
		ArrayList fileList = new ArrayList();
		try{
			ZipFile zip = new ZipFile(file);
			fileList = (ArrayList) zip.getFileHeaders();
		}catch(Exception e){e.getMessage();}
		finally {AppVariables.releaseWakeLock();}
		return fileList;
	}
	// Adds each source path to dest, with plain files in one addFiles call and each directory
	// through addFolder, all with the same parameters. Reports 10 on success and 11 on any
	// exception, including a ClassCastException from a non-String element.
	public void addFiles(ArrayList source, String dest)
	{
		AppVariables.acquireWakeLock();
		StorageUtils.warnIfLowSpace();
		boolean failed = false;
		try {
			if (zipFile == null)
			{
				zipFile = new ZipFile(dest);
				model = zipFile.getProgressMonitor();
			}
			File f;
			ArrayList ar1 = new ArrayList();
			ArrayList ar2 = new ArrayList();
			// Paths are split because zip4j's addFiles takes files while folders need addFolder; a
			// path that doesn't exist is not a directory, so it lands in the file list.
			for (Object obj : source)
			{
				String item = (String) obj;
				f = new File(item);
				if (f.isDirectory())
					ar2.add(f);
				else ar1.add(f);
			}
			ZipParameters prop = new ZipParameters();
			prop.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
			prop.setCompressionLevel(level());
			// Lets hidden files inside added folders be included.
			prop.setReadHiddenFiles(true);
			if (ar1.size() >0)
				zipFile.addFiles(ar1, prop);
			if (ar2.size() >0)
			{
				for (File file : (ArrayList<File>)ar2)
					zipFile.addFolder(file, prop);
			}
		} catch (Exception ioe) {failed = true; notifyZipResult(11); zipFile = null; model = null;}
		finally
		{
			if (!failed)
				notifyZipResult(10);
			zipFile = null; model = null;
		}
	}
	// isEncrypt turns encryption on; compLevel selects the encryption method, not the compression
	// level, which still comes from level().
	public void addFilesWithOptions(ArrayList source, String dest, boolean isEncrypt, String pw, int compLevel)
	{
		AppVariables.acquireWakeLock();
		StorageUtils.warnIfLowSpace();
		boolean failed = false;
		try {
			if (zipFile == null)
			{
				zipFile = new ZipFile(dest);
				model = zipFile.getProgressMonitor();
			}
			File f;
			ArrayList ar1 = new ArrayList();
			ArrayList ar2 = new ArrayList();
			for (Object obj : source)
			{
				String item = (String) obj;
				f = new File(item);
				if (f.isDirectory())
					ar2.add(f);
				else ar1.add(f);
			}
			ZipParameters prop = new ZipParameters();
			prop.setEncryptFiles(isEncrypt);
			prop.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);prop.setCompressionLevel(level());
			// 0 gives standard zip encryption, 1 AES-128 and 2 AES-256. A negative value leaves
			// the method unset, and another positive value sets AES with the ZipParameters default
			// key strength.
			if (compLevel == 0)
				prop.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
			else if (compLevel > 0)
			{
				prop.setEncryptionMethod(Zip4jConstants.ENC_METHOD_AES);
				switch (compLevel) {
					case 1:
						prop.setAesKeyStrength(Zip4jConstants.AES_STRENGTH_128);
						break;
					case 2:
						prop.setAesKeyStrength(Zip4jConstants.AES_STRENGTH_256);
						break;
				}
			}
			// The password is set even when isEncrypt is false.
			prop.setPassword(pw);
			prop.setReadHiddenFiles(true);
			if (ar1.size() >0)
				zipFile.addFiles(ar1, prop);
			if (ar2.size() >0)
			{
				for (File file : (ArrayList<File>)ar2)
					zipFile.addFolder(file, prop);
			}
		} catch (Exception ioe) {failed = true; notifyZipResult(11); zipFile = null; model = null;}
		finally
		{
			if (!failed)
				notifyZipResult(10);
			zipFile = null; model = null;
		}
	}

	// Single-path form of addFiles, with the same parameters and result codes 10 and 11.
	public void addFile(String source, String dest)
	{
		AppVariables.acquireWakeLock();
		StorageUtils.warnIfLowSpace();
		boolean failed = false;
		try {
			if (zipFile == null)
			{
				zipFile = new ZipFile(dest);
				model = zipFile.getProgressMonitor();
			}
			ArrayList ar1 = new ArrayList();
			ArrayList ar2 = new ArrayList();
			File f = new File(source);
			if (f.isDirectory())
				ar2.add(f);
			else ar1.add(f);
			ZipParameters prop = new ZipParameters();
			prop.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
			prop.setCompressionLevel(level());
			prop.setReadHiddenFiles(true);
			if (ar1.size() >0)
				zipFile.addFiles(ar1, prop);
			if (ar2.size() >0)
			{
				for (File file : (ArrayList<File>) ar2)
					zipFile.addFolder(file, prop);
			}
		} catch (Exception ioe) {failed = true; notifyZipResult(11); zipFile = null; model = null;}
		finally
		{
			if (!failed)
				notifyZipResult(10);
			zipFile = null; model = null;
		}
	}
	// Single-path form of addFilesWithOptions that always enables encryption and maps compLevel to
	// the method in the same way.
	public void addFileWithOptions(String source, String dest, String pw, int compLevel)
	{
		AppVariables.acquireWakeLock();
		StorageUtils.warnIfLowSpace();
		boolean failed = false;
		try {
			if (zipFile == null)
			{
				zipFile = new ZipFile(dest);
				model = zipFile.getProgressMonitor();
			}
			ArrayList ar1 = new ArrayList();
			ArrayList ar2 = new ArrayList();
			File f = new File(source);
			if (f.isDirectory())
				ar2.add(f);
			else ar1.add(f);
			ZipParameters prop = new ZipParameters();
			prop.setEncryptFiles(true);
			prop.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);prop.setCompressionLevel(level());
			if (compLevel == 0)
				prop.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
			else if (compLevel > 0)
			{
				prop.setEncryptionMethod(Zip4jConstants.ENC_METHOD_AES);
				switch (compLevel) {
					case 1:
						prop.setAesKeyStrength(Zip4jConstants.AES_STRENGTH_128);
						break;
					case 2:
						prop.setAesKeyStrength(Zip4jConstants.AES_STRENGTH_256);
						break;
				}
			}
			prop.setPassword(pw);
			prop.setReadHiddenFiles(true);
			if (ar1.size() >0)
				zipFile.addFiles(ar1, prop);
			if (ar2.size() >0)
			{
				for (File file : (ArrayList<File>) ar2)
					zipFile.addFolder(file, prop);
			}
		} catch (Exception ioe) {failed = true; notifyZipResult(11); zipFile = null; model = null;}
		finally
		{
			if (!failed)
				notifyZipResult(10);
			zipFile = null; model = null;
		}
	}

	// Extracts only the named entries through a local ZipFile, so the shared fields and progress
	// monitor are not touched. Reports 5 if zip4j throws ZipException and 2 otherwise; entries
	// must hold entry names as Strings, and an empty list reports 2 without extracting anything.
	public void extractEntries(String zipFile, String destPath, ArrayList entries) {
		AppVariables.acquireWakeLock();
		StorageUtils.warnIfLowSpace();
		boolean failed = false;
		try {
			ZipFile zFile = new ZipFile(zipFile);
			for (Object entryData: entries)
				zFile.extractFile((String)entryData, destPath);
		} catch (ZipException e) {failed = true; notifyUnzipResult(5); }
		finally
		{
			if (!failed)
				notifyUnzipResult(2);
		}
	}
	// Password form of extractEntries; its failure code is 7 rather than 5.
	public void extractEntriesWithPassword(String zipFile, String destPath, String zPass, ArrayList entries) {
		AppVariables.acquireWakeLock();
		StorageUtils.warnIfLowSpace();
		boolean failed = false;
		try {
			ZipFile zFile = new ZipFile(zipFile);
			zFile.setPassword(zPass);
			for (Object entryData: entries)
				zFile.extractFile((String)entryData, destPath);
		} catch (ZipException e) {failed = true; notifyUnzipResult(7); }
		finally
		{
			if (!failed)
				notifyUnzipResult(2);
		}
	}
	// Posts a notification that opens MainView when tapped, with the archive_finished ticker text.
	// Because the ID is fixed at 1, each call replaces the previous notification.
	public void showNotification(Resources res, Context ctx, String title, String text)
	{
		NotificationManager notificationManager = (NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		int icon = R.drawable.ic_notification;
		CharSequence tickerText = res.getText(R.string.archive_finished);
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, tickerText, when);
		CharSequence contentTitle = title;
		CharSequence contentText = text;
		Intent notificationIntent = new Intent(ctx, MainView.class);
		PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, notificationIntent, 0);

		notification.setLatestEventInfo(ctx, contentTitle, contentText, contentIntent);
		// OR-ing keeps any default bits already set while adding sound.
		notification.defaults |= Notification.DEFAULT_SOUND;
		final int HELLO_ID = 1;
		notificationManager.notify(HELLO_ID, notification);
	}
	// Inserts or increments a "(n)" counter before the extension until the file name is free
	private File uniqueFile(String name)
	{
		int xtraCnt = 1;
		File z = new File(name);
		// A name that doesn't exist is returned unchanged without entering the loop.
		while (z.exists())
		{
			// The file name is cut at its first dot, not at the last dot. For
			// example, an existing "backup.zip" becomes "backup(1).zip", and if that exists too it
			// becomes "backup(2).zip".
			String xName = name.substring(0, FileNameUtils.extensionIndex(name));
			// The counter must end the stem; "a(1)b" doesn't match and becomes "a(1)b(1)".
			if (xName.matches(".*\\(\\d+\\)"))
			{
				// The number inside the trailing parentheses is parsed and raised by one.
				xtraCnt = Integer.parseInt(xName.substring(xName.lastIndexOf("(")+1, xName.lastIndexOf(")")));
				xtraCnt = xtraCnt + 1;
				xName = xName.substring(0, xName.lastIndexOf("("));
			}
			name = xName+"("+xtraCnt+")"+name.substring(FileNameUtils.extensionIndex(name));
			// This increment matters only when the stem had no counter; otherwise the next pass
			// reparses the number from the new name.
			xtraCnt += 1;
			z = new File(name);
		}
		return z;
	}
}
