/*
 * Backs a file browser: it lists folders with hidden-name filtering and a chosen sort, copies,
 * moves, deletes and exports files with "(n)" renaming on clashes, maps file suffixes to icons and
 * MIME types, and measures folder sizes, file counts and storage space. Settings and icon bitmaps
 * are static, so all instances share them. copyFiles, moveFiles and exportApps end by sending a
 * result code through notifyListeners; copyRecursive reports only from its outermost call, tracked
 * by the static copyDepth. copyFiles clears the renamedDirs map that copyDirectoryMerged reads and
 * fills while merging trees. The size and count scans publish running totals and depth counters in
 * public fields.
 */
package sodu.aonika.comaowayun.util;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import net.lingala.zip4j.model.FileHeader;

import org.apache.commons.io.comparator.DefaultFileComparator;
import org.apache.commons.io.comparator.ExtensionFileComparator;
import org.apache.commons.io.comparator.LastModifiedFileComparator;
import org.apache.commons.io.comparator.NameFileComparator;
import org.apache.commons.io.comparator.SizeFileComparator;

import sodu.aonika.comaowayun.MainView;
import sodu.aonika.comaowayun.R;
import sodu.aonika.comaowayun.appitem.FileItem;
import sodu.aonika.comaowayun.appmanager.AppInfo;
import sodu.aonika.comaowayun.appmanager.packlist.AppsListView;
import sodu.aonika.comaowayun.listener.FileManagerListener;
import sodu.aonika.comaowayun.util.rar.RarEntry;

/**
 * Result codes sent to listeners: 20 or 21 from copyRecursive, 40 or 41 from moveFiles, and 60 or
 * 61 from copyFiles and exportApps. In each pair the lower value means no item failed and the
 * higher one means at least one did.
 */
public class FileManager extends Application
{
    /**
     * Icon bitmaps are static, so one decoded set serves every instance. loadIcons fills all of
     * them at FileItem.iconSize square, and the icon lookups below return these fields directly,
     * so they are null until loadIcons has run.
     */
    public static Bitmap backIcon;
    public static Bitmap tarIcon;
    public static Bitmap logIcon;
    /**
     * Listeners are called in the order they were added. There is no duplicate check: a listener
     * added twice hears each result twice, and ArrayList.remove drops only its first occurrence.
     */
    private ArrayList listeners;
    /**
     * Absolute external-storage path, read once in the constructor. exportApps builds its
     * destination under it, and the icon lookups compare a folder path to it by exact string
     * equality to pick the root icon.
     */
    private String rootPath;
    public static Bitmap jarIcon;
    public static Bitmap gzipIcon;
    private static SimpleDateFormat dateFormat;
    /**
     * Largest running count countEntries has seen. It is only ever raised here and never reset by
     * this class.
     */
    public long maxEntryCount;
    public static Bitmap javaIcon;
    /**
     * Nesting depth of copyRecursive, shared by all instances because it is static. Each top-level
     * call resets it to 0, and it is back at 0 once that call returns.
     */
    private static int copyDepth;
    /**
     * Read by sortList: true picks the ascending comparators and false picks the reverse ones.
     */
    public static boolean sortAscending;
    /**
     * Runs once after every listener has been called in notifyListeners.
     */
    private final CompletionNotifier completionNotifier;
    /**
     * The pattern "#.##" keeps at most two fraction digits and drops trailing zeros, so 3.456
     * formats as "3.46" and 3.0 as "3". It rounds the MB and GB figures below.
     */
    private DecimalFormat sizeFormatter;
    /**
     * Shared by formatSize. Each constructor call sets it to zero or one fraction digit, and that
     * setting applies to every instance.
     */
    private static NumberFormat sizeFormat;
    public static Bitmap audioIcon;
    public static String viewMode;
    /**
     * Current measureSize nesting. A resetting call sets it to 1, each nested call raises it by
     * one, and each call with a readable listing lowers it on return, so it reads 0 after the
     * outermost scan completes.
     */
    public long sizeRecursionDepth;
    public static Bitmap docIcon;
    public static Bitmap apkIcon;
    public static Bitmap fontIcon;
    public static Bitmap odtIcon;
    /**
     * Sort key for sortList, matched case-insensitively against "name", "type", "size", "date" and
     * "default". Any other value leaves lists in the order listFiles gave.
     */
    public static String sortField;
    public static Bitmap movieIcon;
    public static Bitmap rootIcon;
    public static Bitmap folderIcon;
    /**
     * Result code of the latest exportApps run, 60 or 61. It is also passed to the listeners.
     */
    public int exportResult;
    public static Bitmap zipIcon;
    /**
     * Largest running byte total measureSize has reached in the current scan, in MB rounded to two
     * decimals. A resetting call zeroes it first.
     */
    public double maxSizeMb;
    public static Bitmap webIcon;
    /**
     * When false, listDirectory leaves out every file and folder whose name starts with ".".
     */
    public static boolean showHiddenFiles;
    public static Bitmap pdfIcon;
    public static boolean showThumbnails;
    /**
     * Maps "/" plus a folder name to the absolute path that folder was copied to. copyFiles
     * replaces it with an empty map on each call, and copyDirectoryMerged reads and fills it. Keys
     * use the bare name, so two source folders with the same name share one entry.
     */
    private HashMap renamedDirs;
    public static Collection searchResults;
    public static Bitmap spreadsheetIcon;
    /**
     * Current countEntries nesting, kept the same way as sizeRecursionDepth.
     */
    public long recursionDepth;
    
    public static Bitmap imageIcon;
    public static Bitmap otherIcon;
    public static Bitmap textIcon;
    static 
    {
        FileManager.sizeFormat = NumberFormat.getInstance();
        FileManager.copyDepth = 0;
        FileManager.sortAscending = true;
        FileManager.sortField = "default";
        FileManager.viewMode = "detailed_list";
        FileManager.showThumbnails = false;
        FileManager.showHiddenFiles = false;
        FileManager.searchResults = null;
        FileManager.dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    }
    
    /**
     * Sets per-instance formatters and the listener list, then loads icons only if they are not
     * loaded yet. The icons are static, so later instances reuse the first set. Each construction
     * also re-applies the one-digit limit to the shared sizeFormat.
     */
    public FileManager(final Resources res) {
        this.listeners = new ArrayList(1);
        this.sizeFormatter = new DecimalFormat("#.##");
        this.completionNotifier = new CompletionNotifier();
        this.exportResult = 0;
        FileManager.sizeFormat.setMaximumFractionDigits(1);
        FileManager.sizeFormat.setMinimumFractionDigits(0);
        this.rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // rootIcon is the first field loadIcons assigns, so a non-null value is taken to mean the
        // set has been loaded.
        if (FileManager.rootIcon == null)
        {
            this.loadIcons(res);
        }
    }
    
    /**
     * Every listener gets the same result code on the calling thread, then
     * completionNotifier.onComplete() runs once. A listener must not add or remove listeners from
     * inside the callback, or the ArrayList iterator throws ConcurrentModificationException.
     */
    void notifyListeners(int result)
    {
        Iterator iter = listeners.iterator();
        while(iter.hasNext())
        {
            FileManagerListener el = (FileManagerListener)iter.next();
            el.fileManagerResult(result);
        }
        completionNotifier.onComplete();
    }
    
    public void addListener(FileManagerListener l) {
        this.listeners.add(l);
    }
    
    public void removeListener(FileManagerListener l) {
        this.listeners.remove(l);
    }
    
    /**
     * Returns File objects in this order: the directory itself when it has a parent path, then its
     * sub-folders, then its files, each group sorted by sortList. For /sdcard/music holding a
     * folder "Alpha" and files "b.mp3" and ".x", with hidden files off, the result is
     * [/sdcard/music, Alpha, b.mp3]. A missing or unreadable path has no children, so only the
     * directory's own entry remains.
     */
    public ArrayList listDirectory(String path) {
        final ArrayList files = new ArrayList();
        final ArrayList folders = new ArrayList();
        File f = new File(path);
        File[] children = f.listFiles();
        if (children != null) {
            for (int i = 0; i < children.length; ++i) {
                // Folders and files are tested separately. An entry that is neither, such as a
                // link whose target is gone, is left out of both groups.
                if (children[i].isDirectory() && children[i].getParent() != null) {
                    if ((children[i].getName().startsWith(".") && FileManager.showHiddenFiles) || !children[i].getName().startsWith(".")) {
                        folders.add(children[i]);
                    }
                }
                else if (children[i].isFile() && ((children[i].getName().startsWith(".") && FileManager.showHiddenFiles) || !children[i].getName().startsWith("."))) {
                    files.add(children[i]);
                }
            }
        }
        this.sortList(folders);
        this.sortList(files);
        // Folders are put in front of files only after each group is sorted, so no sort key can
        // mix the two groups.
        files.addAll(0, folders);
        // The test comes down to f having a parent path, because no string equals both "/" and
        // "/mnt" and so one of the two inequalities always holds. Only the filesystem root "/"
        // gets no entry for itself.
        if (f.getParent() != null && (!f.getParent().equals("/") || !f.getParent().equals("/mnt"))) {
            files.add(0, f);
        }
        return files;
    }
    
    /**
     * Copies a file or directory tree and reports 20 (success) or 21 (failure) to listeners.
     * Top-level callers pass update = true. That resets the shared depth counter, and the copy is
     * placed inside toTarget under the source's own name. Nested calls pass false, so toTarget is
     * then the exact destination path. Returns false if this copy or a nested one failed.
     */
    public boolean copyRecursive(final File from, final File toTarget, final boolean update) {
        String tmpTarStr = "";
        int val = 20;
        AppVariables.acquireWakeLock();
        File testTar = new File(".");
        if (update) {
            FileManager.copyDepth = 0;
            try {
                // Only the top-level call sets this: one hundredth of Progress.bytesToProcess by
                // long division, so 12345 gives 123 and anything under 100 gives 0.
                Progress.totalBytes = Progress.bytesToProcess / 100L;
            }
            catch (ArithmeticException e) {
                Progress.totalBytes = 1.0;
            }
        }
        // Raised before any work, so the reporting check below sees 1 in the outermost call and a
        // higher value in nested ones.
        ++FileManager.copyDepth;
        try {
            InputStream in = null;
            OutputStream out = null;
            // Only a regular file gets an input stream. For a folder, in stays null and the folder
            // branch below never reads it.
            if (from.isFile()) {
                in = new FileInputStream(from);
            }
            File tmpTar;
            // At top level a file lands at toTarget/<name>; in nested calls toTarget already names
            // the exact destination. Copying /a/x.txt with update true into /b gives /b/x.txt.
            if (update && from.isFile()) {
                tmpTar = new File(String.valueOf(toTarget.getAbsolutePath()) + "/" + from.getName());
            }
            else {
                tmpTar = toTarget;
            }
            // A top-level folder copy also goes one level down, so copying /a/photos into /b
            // targets /b/photos.
            if (update && from.isDirectory()) {
                tmpTar = new File(String.valueOf(tmpTar.getAbsolutePath()) + "/" + from.getName());
            }
            if (tmpTar.exists()) {
                // append "(n)" to the name until it no longer collides
                tmpTarStr = tmpTar.getAbsolutePath();
                // Example: if /b/x.txt exists, the first pass tries /b/x(1).txt. If that exists
                // too, the next pass finds the "(1)" counter, strips it and tries /b/x(2).txt.
                // Folders and names without a dot get the counter at the very end.
                for (int oc = 1; tmpTar.exists(); tmpTar = new File(tmpTarStr)) {
                    String tmpStr;
                    if (tmpTar.isFile() && tmpTar.getName().contains(".")) {
                        tmpStr = tmpTarStr.substring(0, tmpTarStr.lastIndexOf("."));
                    }
                    else {
                        tmpStr = tmpTarStr;
                    }
                    if (tmpStr.matches(".*\\(\\d+\\)")) {
                        // Only a number in the trailing parentheses is a counter; a name such as
                        // "a(x)" keeps its text and gets "(1)" added.
                        oc = Integer.parseInt(tmpStr.substring(tmpStr.lastIndexOf("(") + 1, tmpStr.lastIndexOf(")"))) + 1;
                        tmpStr = tmpStr.substring(0, tmpStr.lastIndexOf("("));
                    }
                    if (tmpTar.isFile() && tmpTar.getName().contains(".")) {
                        tmpTarStr = String.valueOf(tmpStr) + "(" + (oc++) + ")" + tmpTarStr.substring(tmpTarStr.lastIndexOf("."));
                    }
                    else {
                        tmpTarStr = String.valueOf(tmpStr) + "(" + (oc++) + ")";
                    }
                }
            }
            else if (from.isDirectory()) {
                tmpTar.mkdirs();
            }
            if (from.isDirectory()) {
                final String[] children = from.list();
                // Each child is copied with update false and an exact target inside tmpTar. If
                // list() returns null, reading its length throws, the catch below takes it, and
                // the result becomes 21.
                for (int i = 0, count = children.length; i < count; ++i) {
                    if (!this.copyRecursive(new File(from, children[i]), new File(tmpTar, children[i]), false))
                        val = 21;
                }
            }
            else {
                // Creating the parent folders here also makes a folder whose clash-free name was
                // chosen above but never passed to mkdirs.
                if (!tmpTar.exists()) {
                    tmpTar.getParentFile().mkdirs();
                    tmpTar.createNewFile();
                }
                out = new FileOutputStream(tmpTar);
                final byte[] buf = new byte[4096];
                int count2;
                // Copies in 4096-byte chunks and adds each chunk's length to Progress.bytesDone.
                // read returns -1 at end of stream, which ends the loop.
                while ((count2 = in.read(buf)) > 0) {
                    out.write(buf, 0, count2);
                    Progress.bytesDone += count2;
                }
                in.close();
                out.close();
            }
        }
        catch (Exception e) {
            // Any exception in this call, from opening, creating or writing the target, marks this
            // call as failed. Failures in nested calls arrive through their return values above.
            val = 21;
        }
        // only the outermost call reports the result
        if (FileManager.copyDepth == 1) {
            this.notifyListeners(val);
        }
        // Lowered on every path through the method, since exceptions are caught above, so the
        // counter is back to 0 after the top-level call.
        --FileManager.copyDepth;
        return val == 20;
    }
    
    /**
     * Returns a single space for folders. Otherwise it shows bytes below 1024, KB from 1024 bytes
     * up to exactly 1 MiB, and MB above that, with at most one fraction digit. For example, 1536
     * gives "1.5 KB", 2,500,000 gives "2.4 MB", and exactly 1,048,576 gives "1,024 KB" in a locale
     * that groups thousands with commas.
     */
    public String formatSize(File f)
    {
        String tmpStr = " ";
        double tmpSize = f.length();
        if (!f.isDirectory() && tmpSize >= 1024.0) {
            if (tmpSize > 1048576.0) {
                tmpStr = String.valueOf(FileManager.sizeFormat.format(tmpSize / 1048576.0)) + " MB";
            }
            else {
                tmpStr = String.valueOf(FileManager.sizeFormat.format(tmpSize / 1024.0)) + " KB";
            }
        }
        else if (!f.isDirectory() && tmpSize >= 0.0) {
            tmpStr = String.valueOf(FileManager.sizeFormat.format(tmpSize)) + " bytes";
        }
        return tmpStr;
    }
    
    /**
     * Uses the same scale as the File version, applied to the entry's uncompressed size. A folder
     * entry or a negative size gives an empty string instead of a space.
     */
    public String formatSize(FileHeader f) {
        String tmpStr = "";
        double tmpSize = f.getUncompressedSize();
        if (!f.isDirectory() && tmpSize >= 1024.0) {
            if (tmpSize > 1048576.0) {
                tmpStr = String.valueOf(FileManager.sizeFormat.format(tmpSize / 1048576.0)) + " MB";
            }
            else {
                tmpStr = String.valueOf(FileManager.sizeFormat.format(tmpSize / 1024.0)) + " KB";
            }
        }
        else if (!f.isDirectory() && tmpSize >= 0.0) {
            tmpStr = String.valueOf(FileManager.sizeFormat.format(tmpSize)) + " bytes";
        }
        return tmpStr;
    }
    
    /**
     * Builds the date, a space and three flags: "d" for anything that is not a regular file
     * (missing paths included) or "-", then "r" and "w" for readability and writability. A
     * readable, read-only folder gives its date followed by " dr-".
     */
    public String formatDetails(File f) {
        // The date uses the default time zone. A missing path reports lastModified 0.
        String tmpStr = dateFormat.format(f.lastModified()) + " ";
        tmpStr = tmpStr + ((!f.isFile()) ? "d" : "-");
        tmpStr = tmpStr + (f.canRead() ? "r" : "-");
        tmpStr = tmpStr + (f.canWrite() ? "w" : "-");
        return tmpStr;
    }
    
    /**
     * Hands the list and this manager to a DeleteTask on a new thread and returns before any file
     * is deleted.
     */
    public void deleteFiles(ArrayList files, MainView parent) {
        AppVariables.acquireWakeLock();
        DeleteTask dt = new DeleteTask(this,files);
        new Thread(dt).start();
    }
    
    /**
     * Moves each path into target, or into target's parent when target is a file, using
     * File.renameTo. It reports 40 if every rename succeeded and 41 otherwise. renameTo returns
     * false instead of throwing and may fail between file systems; a failed item does not stop the
     * rest.
     */
    public void moveFiles(final ArrayList files, final File target, final Handler h) {
        AppVariables.acquireWakeLock();
        int val = 40;
        final int numFiles = files.size();
        final File[] fileObjs = new File[numFiles];
        // files must hold path Strings. Any other element type throws ClassCastException here,
        // before anything is moved.
        for (int i = 0; i < numFiles; ++i) {
            fileObjs[i] = new File((String)files.get(i));
        }
        for (int i = 0; i < numFiles; ++i) {
            File tmpTar;
            if (target.isFile()) {
                tmpTar = new File(String.valueOf(target.getParent()) + "/" + fileObjs[i].getName());
            }
            else {
                tmpTar = new File(String.valueOf(target.getAbsoluteFile()) + "/" + fileObjs[i].getName());
            }
            String tmpTarStr = tmpTar.getAbsolutePath();
            // append "(n)" to the name until it no longer collides
            for (int oc = 1; tmpTar.exists(); tmpTar = new File(tmpTarStr)) {
                String tmpStr;
                if (tmpTar.getName().contains(".")) {
                    tmpStr = tmpTarStr.substring(0, tmpTarStr.lastIndexOf("."));
                }
                else {
                    tmpStr = tmpTarStr;
                }
                if (tmpStr.matches(".*\\(\\d+\\)")) {
                    oc = Integer.parseInt(tmpStr.substring(tmpStr.lastIndexOf("(") + 1, tmpStr.lastIndexOf(")"))) + 1;
                    tmpStr = tmpStr.substring(0, tmpStr.lastIndexOf("("));
                }
                // Unlike copyRecursive, the dot test here does not check whether the clash is a
                // file, so a folder named "v1.2" becomes "v1(1).2". A name that already ends in a
                // counter continues it: a clash on "a(2).txt" tries "a(3).txt".
                tmpTarStr = String.valueOf(tmpStr) + "(" + (oc++) + ")" + (tmpTar.getName().contains(".") ? tmpTarStr.substring(tmpTarStr.lastIndexOf(".")) : "");
            }
            if (!fileObjs[i].renameTo(tmpTar)) {
                val = 41;
            }
        }
        this.notifyListeners(val);
    }
    
    /**
     * Copies each path into target, or into target's parent when target is a file. Folders are
     * merged through copyDirectoryMerged and files get clash-free names from copyFileUnique. It
     * reports 60 if no item threw and 61 otherwise. A path that is neither folder nor file, such
     * as one that no longer exists, is skipped without changing the code.
     */
    public void copyFiles(final ArrayList files, final File target, final Handler h) {
        AppVariables.acquireWakeLock();
        int val = 60;
        final int numFiles = files.size();
        final File[] fileObjs = new File[numFiles];
        // A fresh map on each call, so folder renames from an earlier copy do not carry into this
        // one.
        this.renamedDirs = new HashMap();
        for (int i = 0; i < numFiles; ++i) {
            fileObjs[i] = new File((String)files.get(i));
        }
        for (int i = 0; i < numFiles; ++i) {
            File tmpTar;
            if (target.isFile()) {
                tmpTar = target.getParentFile();
            }
            else {
                tmpTar = target;
            }
            try {
                if (fileObjs[i].isDirectory()) {
                    this.copyDirectoryMerged(fileObjs[i], tmpTar);
                }
                else {
                    if (!fileObjs[i].isFile()) {
                        continue;
                    }
                    this.copyFileUnique(fileObjs[i], tmpTar);
                }
            }
            catch (Exception e) {
                // A failure ends only the current item; the loop still tries the remaining items.
                val = 61;
            }
        }
        this.notifyListeners(val);
    }
    
    /**
     * Recreates source inside targetParent and recurses into its children; a plain file is passed
     * to copyFileUnique. The destination folder depends on whether its name is free and on what
     * renamedDirs already records for that name.
     */
    private void copyDirectoryMerged(final File source, final File targetParent) throws IOException {
        String[] children = null;
        int i = 0;
        int count = 0;
        // copying a folder into itself: skip the target entry
        if (source.getAbsolutePath().equalsIgnoreCase(targetParent.getAbsolutePath())) {
            children = source.list();
            count = children.length;
            i = 0;
            while (i < count) {
                // Copying /a into /a makes a new /a/a. Blanking the child named "a" keeps the walk
                // from descending into that new copy, and blank names are skipped in the loop
                // below.
                if (children[i].equalsIgnoreCase(targetParent.getName())) {
                    children[i] = "";
                }
                ++i;
            }
        }
        if (source.isDirectory()) {
            File target = new File(targetParent, source.getName());
            final String fKey = "/" + source.getName();
            // There are three cases. A free target name is recorded and used. An existing target
            // whose name is already recorded is replaced by a same-named folder inside the
            // recorded path. An existing target with no record gets a "(n)" name, which is then
            // recorded.
            if (!target.exists() || this.renamedDirs.containsKey(fKey)) {
                if (target.exists() && this.renamedDirs.containsKey(fKey)) {
                    final String existingFolder = (String) this.renamedDirs.get(fKey);
                    final File f = new File(existingFolder);
                    target = new File(f,target.getName());
                }
                else if (!target.exists()) {
                    this.renamedDirs.put(fKey, target.getAbsolutePath());
                }
            }
            else {
                String tmpTarStr = target.getAbsolutePath();
                int oc = 1;
                // When the clash is with a folder, target.isFile() is false, so the name is not
                // split at a dot: "/dst/v1.2" becomes "/dst/v1.2(1)".
                while (target.exists()) {
                    String tmpStr;
                    if (target.isFile() && target.getName().contains(".")) {
                        tmpStr = tmpTarStr.substring(0, tmpTarStr.lastIndexOf("."));
                    }
                    else {
                        tmpStr = tmpTarStr;
                    }
                    if (tmpStr.matches(".*\\(\\d+\\)")) {
                        oc = Integer.parseInt(tmpStr.substring(tmpStr.lastIndexOf("(") + 1, tmpStr.lastIndexOf(")"))) + 1;
                        tmpStr = tmpStr.substring(0, tmpStr.lastIndexOf("("));
                    }
                    if (target.isFile() && target.getName().contains(".")) {
                        tmpTarStr = String.valueOf(tmpStr) + "(" + oc + ")" + tmpTarStr.substring(tmpTarStr.lastIndexOf("."));
                        ++oc;
                    }
                    else {
                        tmpTarStr = String.valueOf(tmpStr) + "(" + oc + ")";
                        ++oc;
                    }
                    target = new File(tmpTarStr);
                }
                this.renamedDirs.put(fKey, target.getAbsolutePath());
            }
            // mkdir creates only the last path level, so the parent of target must already exist.
            if (!target.exists()) {
                target.mkdir();
            }
            // Reuses the listing from the self-copy check, with its target entry blanked, when
            // that check ran.
            if (children == null) {
                children = source.list();
                count = children.length;
            }
            i = 0;
            while (i < count) {
                if (!children[i].equalsIgnoreCase("")) {
                    this.copyDirectoryMerged(new File(source, children[i]), target);
                }
                ++i;
            }
        }
        else {
            this.copyFileUnique(source, targetParent);
        }
    }
    
    /**
     * Copies each app's APK into rootPath + target. A target with or without a leading "/" gives
     * the same "<root>/target". The result code is left in exportResult: 60 when no copy threw,
     * 61 otherwise. These are the same codes copyFiles reports.
     */
    public void exportApps(final ArrayList files, final AppsListView v, final String target, final Handler h) {
        AppVariables.acquireWakeLock();
        this.exportResult = 60;
        final int numFiles = files.size();
        final File[] fileObjs = new File[numFiles];
        for (int i = 0; i < numFiles; ++i) {
            fileObjs[i] = new File(((AppInfo)files.get(i)).apkPath);
        }
        File f;
        if (!target.startsWith("/")) {
            f = new File(String.valueOf(this.rootPath) + "/" + target);
        }
        else {
            f = new File(String.valueOf(this.rootPath) + target);
        }
        if (!f.exists()) {
            // mkdir creates only the last level. For a target such as "a/b" whose "a" is missing,
            // the folder is not created, and each APK copy then throws and sets 61.
            f.mkdir();
        }
        for (int i = 0; i < numFiles; ++i) {
            File tmpTar;
            // The same destination is rebuilt for every app. Only if a file exists at that path is
            // its parent folder used instead.
            if (!target.startsWith("/")) {
                tmpTar = new File(String.valueOf(this.rootPath) + "/" + target);
            }
            else {
                tmpTar = new File(String.valueOf(this.rootPath) + target);
            }
            if (tmpTar.isFile()) {
                tmpTar = tmpTar.getParentFile();
            }
            try {
                if (fileObjs[i].isDirectory()) {
                    this.copyDirectoryMerged(fileObjs[i], tmpTar);
                }
                else {
                    if (!fileObjs[i].isFile()) {
                        continue;
                    }
                    // The output name is the app name, "_", and the version with "Version:" and
                    // all spaces removed. Name "Notes" with version "Version: 2.1 beta" gives
                    // "Notes_2.1beta.apk". An existing file of that name is overwritten, not
                    // renamed.
                    this.copyApkTo(fileObjs[i], tmpTar, String.valueOf(((AppInfo)files.get(i)).name) + "_" + ((AppInfo) files.get(i)).version.replace("Version:", "").replace(" ", "").trim() + ".apk");
                }
            }
            catch (Exception e) {
                this.exportResult = 61;
            }
        }
        this.notifyListeners(this.exportResult);
    }
    
    /**
     * Writes source to targetParent/filename when targetParent is a folder, and otherwise to
     * targetParent itself, in 4096-byte chunks. FileOutputStream truncates any file already at
     * that path, and unlike copyFileUnique no Progress counter is updated.
     */
    private void copyApkTo(final File source, final File targetParent, final String filename) throws IOException {
        InputStream in = new FileInputStream(source);
        OutputStream out = null;
        if (targetParent.isDirectory()) {
            out = new FileOutputStream(String.valueOf(targetParent.getAbsolutePath()) + "/" + filename);
        }
        else {
            out = new FileOutputStream(targetParent.getAbsolutePath());
        }
        final byte[] buf = new byte[4096];
        int count2;
        while ((count2 = in.read(buf)) > 0) {
            out.write(buf, 0, count2);
        }
        in.close();
        out.close();
    }
    
    /**
     * Copies source into targetParent under its own name, or under a "(n)" variant when that name
     * is taken, and adds the bytes written to Progress.bytesDone. With /dst/song.mp3 present the
     * copy becomes /dst/song(1).mp3, and if that exists too, /dst/song(2).mp3.
     */
    private void copyFileUnique(final File source, File targetParent) throws IOException {
        File tmpTar = new File(targetParent, source.getName());
        if (tmpTar.exists()) {
            // append "(n)" to the name until it no longer collides
            int oc = 1;
            String tmpTarStr = tmpTar.getAbsolutePath();
            while (tmpTar.exists()) {
                String tmpStr;
                if (tmpTar.getName().contains(".")) {
                    tmpStr = tmpTarStr.substring(0, tmpTarStr.lastIndexOf("."));
                }
                else {
                    tmpStr = tmpTarStr;
                }
                if (tmpStr.matches(".*\\(\\d+\\)")) {
                    oc = Integer.parseInt(tmpStr.substring(tmpStr.lastIndexOf("(") + 1, tmpStr.lastIndexOf(")"))) + 1;
                    tmpStr = tmpStr.substring(0, tmpStr.lastIndexOf("("));
                }
                if (tmpTar.getName().contains(".")) {
                    tmpTarStr = String.valueOf(tmpStr) + "(" + oc + ")" + tmpTarStr.substring(tmpTarStr.lastIndexOf("."));
                    ++oc;
                }
                else {
                    tmpTarStr = String.valueOf(tmpStr) + "(" + oc + ")";
                    ++oc;
                }
                // After renaming, targetParent holds the full new file path. That path does not
                // exist and so is not a folder, and the isDirectory test below then writes
                // straight to it.
                targetParent = (tmpTar = new File(tmpTarStr));
            }
        }
        InputStream in = new FileInputStream(source);
        OutputStream out = null;
        if (targetParent.isDirectory()) {
            out = new FileOutputStream(String.valueOf(targetParent.getAbsolutePath()) + "/" + source.getName());
        }
        else {
            out = new FileOutputStream(targetParent.getAbsolutePath());
        }
        final byte[] buf = new byte[4096];
        int count2;
        while ((count2 = in.read(buf)) > 0) {
            out.write(buf, 0, count2);
            Progress.bytesDone += count2;
        }
        in.close();
        out.close();
    }
    
    /**
     * Decodes each drawable and scales it to a FileItem.iconSize square without filtering, storing
     * the result in the shared static fields. On OutOfMemoryError each icon gets one retry after
     * System.gc(). A second failure propagates and leaves the icons after it unset.
     */
    public void loadIcons(Resources res) {
        int iconSize = FileItem.iconSize;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.outWidth = iconSize;
        options.outHeight = iconSize;
        // A sample size of 1 decodes every pixel; the scaled copy made after each decode sets the
        // final size.
        options.inSampleSize = 1;
        try {
            FileManager.rootIcon = BitmapFactory.decodeResource(res, R.drawable.root, options);
            FileManager.rootIcon = Bitmap.createScaledBitmap(FileManager.rootIcon, iconSize, iconSize, false);
        }
        catch (OutOfMemoryError err) {
            System.gc();
            FileManager.rootIcon = BitmapFactory.decodeResource(res, R.drawable.root, options);
            FileManager.rootIcon = Bitmap.createScaledBitmap(FileManager.rootIcon, iconSize, iconSize, false);
        }
        // Each block below repeats the decode, scale and single retry for one drawable. Their
        // order matters only when an error stops the method partway, since the fields before it
        // are already set.
        try {
            FileManager.backIcon = BitmapFactory.decodeResource(res, R.drawable.back, options);
            FileManager.backIcon = Bitmap.createScaledBitmap(FileManager.backIcon, iconSize, iconSize, false);
        }
        catch (OutOfMemoryError err) {
            System.gc();
            FileManager.backIcon = BitmapFactory.decodeResource(res, R.drawable.back, options);
            FileManager.backIcon = Bitmap.createScaledBitmap(FileManager.backIcon, iconSize, iconSize, false);
        }
        try {
            FileManager.folderIcon = BitmapFactory.decodeResource(res, R.drawable.folder, options);
            FileManager.folderIcon = Bitmap.createScaledBitmap(FileManager.folderIcon, iconSize, iconSize, false);
        }
        catch (OutOfMemoryError err) {
            System.gc();
            FileManager.folderIcon = BitmapFactory.decodeResource(res, R.drawable.folder, options);
            FileManager.folderIcon = Bitmap.createScaledBitmap(FileManager.folderIcon, iconSize, iconSize, false);
        }
        try {
            FileManager.gzipIcon = BitmapFactory.decodeResource(res, R.drawable.gzip, options);
            FileManager.gzipIcon = Bitmap.createScaledBitmap(FileManager.gzipIcon, iconSize, iconSize, false);
        }
        catch (OutOfMemoryError err) {
            System.gc();
            FileManager.gzipIcon = BitmapFactory.decodeResource(res, R.drawable.gzip, options);
            FileManager.gzipIcon = Bitmap.createScaledBitmap(FileManager.gzipIcon, iconSize, iconSize, false);
        }
        try {
            FileManager.zipIcon = BitmapFactory.decodeResource(res, R.drawable.zip, options);
            FileManager.zipIcon = Bitmap.createScaledBitmap(FileManager.zipIcon, iconSize, iconSize, false);
        }
        catch (OutOfMemoryError err) {
            System.gc();
            FileManager.zipIcon = BitmapFactory.decodeResource(res, R.drawable.zip, options);
            FileManager.zipIcon = Bitmap.createScaledBitmap(FileManager.zipIcon, iconSize, iconSize, false);
        }
        try {
            FileManager.jarIcon = BitmapFactory.decodeResource(res, R.drawable.jar, options);
            FileManager.jarIcon = Bitmap.createScaledBitmap(FileManager.jarIcon, iconSize, iconSize, false);
        }
        catch (OutOfMemoryError err) {
            System.gc();
            FileManager.jarIcon = BitmapFactory.decodeResource(res, R.drawable.jar, options);
            FileManager.jarIcon = Bitmap.createScaledBitmap(FileManager.jarIcon, iconSize, iconSize, false);
        }
        try {
            FileManager.apkIcon = BitmapFactory.decodeResource(res, R.drawable.apk, options);
            FileManager.apkIcon = Bitmap.createScaledBitmap(FileManager.apkIcon, iconSize, iconSize, false);
        }
        catch (OutOfMemoryError err) {
            System.gc();
            FileManager.apkIcon = BitmapFactory.decodeResource(res, R.drawable.apk, options);
            FileManager.apkIcon = Bitmap.createScaledBitmap(FileManager.apkIcon, iconSize, iconSize, false);
        }
        try {
            FileManager.webIcon = BitmapFactory.decodeResource(res, R.drawable.web, options);
            FileManager.webIcon = Bitmap.createScaledBitmap(FileManager.webIcon, iconSize, iconSize, false);
        }
        catch (OutOfMemoryError err) {
            System.gc();
            FileManager.webIcon = BitmapFactory.decodeResource(res, R.drawable.web, options);
            FileManager.webIcon = Bitmap.createScaledBitmap(FileManager.webIcon, iconSize, iconSize, false);
        }
        try {
            FileManager.audioIcon = BitmapFactory.decodeResource(res, R.drawable.audio, options);
            FileManager.audioIcon = Bitmap.createScaledBitmap(FileManager.audioIcon, iconSize, iconSize, false);
        }
        catch (OutOfMemoryError err) {
            System.gc();
            FileManager.audioIcon = BitmapFactory.decodeResource(res, R.drawable.audio, options);
            FileManager.audioIcon = Bitmap.createScaledBitmap(FileManager.audioIcon, iconSize, iconSize, false);
        }
        try {
            FileManager.imageIcon = BitmapFactory.decodeResource(res, R.drawable.image, options);
            FileManager.imageIcon = Bitmap.createScaledBitmap(FileManager.imageIcon, iconSize, iconSize, false);
        }
        catch (OutOfMemoryError err) {
            System.gc();
            FileManager.imageIcon = BitmapFactory.decodeResource(res, R.drawable.image, options);
            FileManager.imageIcon = Bitmap.createScaledBitmap(FileManager.imageIcon, iconSize, iconSize, false);
        }
        try {
            FileManager.textIcon = BitmapFactory.decodeResource(res, R.drawable.text, options);
            FileManager.textIcon = Bitmap.createScaledBitmap(FileManager.textIcon, iconSize, iconSize, false);
        }
        catch (OutOfMemoryError err) {
            System.gc();
            FileManager.textIcon = BitmapFactory.decodeResource(res, R.drawable.text, options);
            FileManager.textIcon = Bitmap.createScaledBitmap(FileManager.textIcon, iconSize, iconSize, false);
        }
        try {
            FileManager.docIcon = BitmapFactory.decodeResource(res, R.drawable.doc, options);
            FileManager.docIcon = Bitmap.createScaledBitmap(FileManager.docIcon, iconSize, iconSize, false);
        }
        catch (OutOfMemoryError err) {
            System.gc();
            FileManager.docIcon = BitmapFactory.decodeResource(res, R.drawable.doc, options);
            FileManager.docIcon = Bitmap.createScaledBitmap(FileManager.docIcon, iconSize, iconSize, false);
        }
        try {
            FileManager.pdfIcon = BitmapFactory.decodeResource(res, R.drawable.pdf, options);
            FileManager.pdfIcon = Bitmap.createScaledBitmap(FileManager.pdfIcon, iconSize, iconSize, false);
        }
        catch (OutOfMemoryError err) {
            System.gc();
            FileManager.pdfIcon = BitmapFactory.decodeResource(res, R.drawable.pdf, options);
            FileManager.pdfIcon = Bitmap.createScaledBitmap(FileManager.pdfIcon, iconSize, iconSize, false);
        }
        try {
            FileManager.odtIcon = BitmapFactory.decodeResource(res, R.drawable.odt, options);
            FileManager.odtIcon = Bitmap.createScaledBitmap(FileManager.odtIcon, iconSize, iconSize, false);
        }
        catch (OutOfMemoryError err) {
            System.gc();
            FileManager.odtIcon = BitmapFactory.decodeResource(res, R.drawable.odt, options);
            FileManager.odtIcon = Bitmap.createScaledBitmap(FileManager.odtIcon, iconSize, iconSize, false);
        }
        try {
            FileManager.logIcon = BitmapFactory.decodeResource(res, R.drawable.log, options);
            FileManager.logIcon = Bitmap.createScaledBitmap(FileManager.logIcon, iconSize, iconSize, false);
        }
        catch (OutOfMemoryError err) {
            System.gc();
            FileManager.logIcon = BitmapFactory.decodeResource(res, R.drawable.log, options);
            FileManager.logIcon = Bitmap.createScaledBitmap(FileManager.logIcon, iconSize, iconSize, false);
        }
        try {
            FileManager.javaIcon = BitmapFactory.decodeResource(res, R.drawable.java, options);
            FileManager.javaIcon = Bitmap.createScaledBitmap(FileManager.javaIcon, iconSize, iconSize, false);
        }
        catch (OutOfMemoryError err) {
            System.gc();
            FileManager.javaIcon = BitmapFactory.decodeResource(res, R.drawable.java, options);
            FileManager.javaIcon = Bitmap.createScaledBitmap(FileManager.javaIcon, iconSize, iconSize, false);
        }
        try {
            FileManager.fontIcon = BitmapFactory.decodeResource(res, R.drawable.font, options);
            FileManager.fontIcon = Bitmap.createScaledBitmap(FileManager.fontIcon, iconSize, iconSize, false);
        }
        catch (OutOfMemoryError err) {
            System.gc();
            FileManager.fontIcon = BitmapFactory.decodeResource(res, R.drawable.font, options);
            FileManager.fontIcon = Bitmap.createScaledBitmap(FileManager.fontIcon, iconSize, iconSize, false);
        }
        try {
            FileManager.spreadsheetIcon = BitmapFactory.decodeResource(res, R.drawable.spreadsheet, options);
            FileManager.spreadsheetIcon = Bitmap.createScaledBitmap(FileManager.spreadsheetIcon, iconSize, iconSize, false);
        }
        catch (OutOfMemoryError err) {
            System.gc();
            FileManager.spreadsheetIcon = BitmapFactory.decodeResource(res, R.drawable.spreadsheet, options);
            FileManager.spreadsheetIcon = Bitmap.createScaledBitmap(FileManager.spreadsheetIcon, iconSize, iconSize, false);
        }
        try {
            FileManager.movieIcon = BitmapFactory.decodeResource(res, R.drawable.movie, options);
            FileManager.movieIcon = Bitmap.createScaledBitmap(FileManager.movieIcon, iconSize, iconSize, false);
        }
        catch (OutOfMemoryError err) {
            System.gc();
            FileManager.movieIcon = BitmapFactory.decodeResource(res, R.drawable.movie, options);
            FileManager.movieIcon = Bitmap.createScaledBitmap(FileManager.movieIcon, iconSize, iconSize, false);
        }
        try {
            FileManager.tarIcon = BitmapFactory.decodeResource(res, R.drawable.tar, options);
            FileManager.tarIcon = Bitmap.createScaledBitmap(FileManager.tarIcon, iconSize, iconSize, false);
        }
        catch (OutOfMemoryError err) {
            System.gc();
            FileManager.tarIcon = BitmapFactory.decodeResource(res, R.drawable.tar, options);
            FileManager.tarIcon = Bitmap.createScaledBitmap(FileManager.tarIcon, iconSize, iconSize, false);
        }
        try {
            FileManager.otherIcon = BitmapFactory.decodeResource(res, R.drawable.other, options);
            FileManager.otherIcon = Bitmap.createScaledBitmap(FileManager.otherIcon, iconSize, iconSize, false);
        }
        catch (OutOfMemoryError err) {
            System.gc();
            FileManager.otherIcon = BitmapFactory.decodeResource(res, R.drawable.other, options);
            FileManager.otherIcon = Bitmap.createScaledBitmap(FileManager.otherIcon, iconSize, iconSize, false);
        }
    }
    
    /**
     * Picks an icon from the lower-cased path suffix, and the first matching test wins. "a.tar.gz"
     * gets the gzip icon, and only a name ending in ".tar" reaches the tar test near the end. A
     * folder gets rootIcon only when its path string equals rootPath exactly, so a trailing "/"
     * makes it a plain folder.
     */
    public Bitmap iconForPath(final String path, final boolean isDir) {
        Bitmap resImg = null;
        if (isDir && path.equals(this.rootPath)) {
            resImg = FileManager.rootIcon;
        }
        else if (isDir) {
            resImg = FileManager.folderIcon;
        }
        else if (!isDir) {
            final String tmpPathStr = path.toLowerCase();
            if (tmpPathStr.endsWith(".tgz") || tmpPathStr.endsWith(".gz")) {
                resImg = FileManager.gzipIcon;
            }
            else if (tmpPathStr.endsWith(".rar") || tmpPathStr.endsWith(".zip")) {
                resImg = FileManager.zipIcon;
            }
            else if (tmpPathStr.endsWith(".jar")) {
                resImg = FileManager.jarIcon;
            }
            else if (tmpPathStr.endsWith(".apk")) {
                resImg = FileManager.apkIcon;
            }
            else if (tmpPathStr.endsWith(".htm") || tmpPathStr.endsWith(".html")) {
                resImg = FileManager.webIcon;
            }
            else if (tmpPathStr.endsWith(".mp3") || tmpPathStr.endsWith(".ogg") || tmpPathStr.endsWith(".wav")) {
                resImg = FileManager.audioIcon;
            }
            else if (tmpPathStr.endsWith(".png") || tmpPathStr.endsWith(".jpg") || tmpPathStr.endsWith(".gif") || tmpPathStr.endsWith(".bmp")) {
                resImg = FileManager.imageIcon;
            }
            else if (tmpPathStr.endsWith(".txt")) {
                resImg = FileManager.textIcon;
            }
            else if (tmpPathStr.endsWith(".doc") || tmpPathStr.endsWith(".docx")) {
                resImg = FileManager.docIcon;
            }
            else if (tmpPathStr.endsWith(".pdf")) {
                resImg = FileManager.pdfIcon;
            }
            else if (tmpPathStr.endsWith(".odt")) {
                resImg = FileManager.odtIcon;
            }
            else if (tmpPathStr.endsWith(".log")) {
                resImg = FileManager.logIcon;
            }
            else if (tmpPathStr.endsWith(".java") || tmpPathStr.endsWith(".class")) {
                resImg = FileManager.javaIcon;
            }
            else if (tmpPathStr.endsWith(".ttf")) {
                resImg = FileManager.fontIcon;
            }
            else if (tmpPathStr.endsWith(".xls")) {
                resImg = FileManager.spreadsheetIcon;
            }
            else if (tmpPathStr.endsWith(".mov") || tmpPathStr.endsWith(".3gpp") || tmpPathStr.endsWith(".avi") || tmpPathStr.endsWith(".divx") || tmpPathStr.endsWith(".flv") || tmpPathStr.endsWith(".m4v") || tmpPathStr.endsWith(".moov") || tmpPathStr.endsWith(".movie") || tmpPathStr.endsWith(".mpeg") || tmpPathStr.endsWith(".mpg") || tmpPathStr.endsWith(".mpe") || tmpPathStr.endsWith(".mpa") || tmpPathStr.endsWith(".wob") || tmpPathStr.endsWith(".wmv") || tmpPathStr.endsWith(".mp4") || tmpPathStr.endsWith(".qt")) {
                resImg = FileManager.movieIcon;
            }
            else if (tmpPathStr.endsWith(".tar")) {
                resImg = FileManager.tarIcon;
            }
            else {
                resImg = FileManager.otherIcon;
            }
        }
        return resImg;
    }
    
    /**
     * Uses the same suffix table as iconForPath but returns drawable resource ids and tests only
     * the file name. A path that is neither a folder nor a regular file, such as a missing one,
     * returns 0, which is not a valid resource id.
     */
    public int iconResourceFor(File f, final Resources res) {
        int resImg = 0;
        // Folder status comes from the file system here, whereas iconForPath relies on the isDir
        // argument.
        if (f.isDirectory() && f.getAbsolutePath().equals(this.rootPath)) {
            resImg = R.drawable.root;
        }
        else if (f.isDirectory()) {
            resImg = R.drawable.folder;
        }
        else if (f.isFile()) {
            final String tmpPathStr = f.getName().toLowerCase();
            if (tmpPathStr.endsWith(".tgz") || tmpPathStr.endsWith(".gz")) {
                resImg = R.drawable.gzip;
            }
            else if (tmpPathStr.endsWith(".rar") || tmpPathStr.endsWith(".zip")) {
                resImg = R.drawable.zip;
            }
            else if (tmpPathStr.endsWith(".jar")) {
                resImg = R.drawable.jar;
            }
            else if (tmpPathStr.endsWith(".apk")) {
                resImg = R.drawable.apk;
            }
            else if (tmpPathStr.endsWith(".htm") || tmpPathStr.endsWith(".html")) {
                resImg = R.drawable.web;
            }
            else if (tmpPathStr.endsWith(".mp3") || tmpPathStr.endsWith(".ogg") || tmpPathStr.endsWith(".wav")) {
                resImg = R.drawable.audio;
            }
            else if (tmpPathStr.endsWith(".png") || tmpPathStr.endsWith(".jpg") || tmpPathStr.endsWith(".gif") || tmpPathStr.endsWith(".bmp")) {
                resImg = R.drawable.image;
            }
            else if (tmpPathStr.endsWith(".txt")) {
                resImg = R.drawable.text;
            }
            else if (tmpPathStr.endsWith(".doc") || tmpPathStr.endsWith(".docx")) {
                resImg = R.drawable.doc;
            }
            else if (tmpPathStr.endsWith(".pdf")) {
                resImg = R.drawable.pdf;
            }
            else if (tmpPathStr.endsWith(".odt")) {
                resImg = R.drawable.odt;
            }
            else if (tmpPathStr.endsWith(".log")) {
                resImg = R.drawable.log;
            }
            else if (tmpPathStr.endsWith(".java") || tmpPathStr.endsWith(".class")) {
                resImg = R.drawable.java;
            }
            else if (tmpPathStr.endsWith(".ttf")) {
                resImg = R.drawable.font;
            }
            else if (tmpPathStr.endsWith(".xls")) {
                resImg = R.drawable.spreadsheet;
            }
            else if (tmpPathStr.endsWith(".mov") || tmpPathStr.endsWith(".3gpp") || tmpPathStr.endsWith(".avi") || tmpPathStr.endsWith(".divx") || tmpPathStr.endsWith(".flv") || tmpPathStr.endsWith(".m4v") || tmpPathStr.endsWith(".moov") || tmpPathStr.endsWith(".movie") || tmpPathStr.endsWith(".mpeg") || tmpPathStr.endsWith(".mpg") || tmpPathStr.endsWith(".mpe") || tmpPathStr.endsWith(".mpa") || tmpPathStr.endsWith(".wob") || tmpPathStr.endsWith(".wmv") || tmpPathStr.endsWith(".mp4") || tmpPathStr.endsWith(".qt")) {
                resImg = R.drawable.movie;
            }
            else if (tmpPathStr.endsWith(".tar")) {
                resImg = R.drawable.tar;
            }
            else {
                resImg = R.drawable.other;
            }
        }
        return resImg;
    }
    
    /**
     * Applies the same suffix table to a zip4j entry name. There is no root case, and folders are
     * recognised from the entry's own directory flag. A stored name may include folder parts,
     * which do not affect the suffix test.
     */
    public Bitmap iconForFileInfo(FileHeader fileInfo) {
        Bitmap resImg = null;
        if (fileInfo.isDirectory()) {
            resImg = FileManager.folderIcon;
        }
        else {
            final String tmpPathStr = fileInfo.getFileName().toLowerCase();
            if (tmpPathStr.endsWith(".tgz") || tmpPathStr.endsWith(".gz")) {
                resImg = FileManager.gzipIcon;
            }
            else if (tmpPathStr.endsWith(".rar") || tmpPathStr.endsWith(".zip")) {
                resImg = FileManager.zipIcon;
            }
            else if (tmpPathStr.endsWith(".jar")) {
                resImg = FileManager.jarIcon;
            }
            else if (tmpPathStr.endsWith(".apk")) {
                resImg = FileManager.apkIcon;
            }
            else if (tmpPathStr.endsWith(".htm") || tmpPathStr.endsWith(".html")) {
                resImg = FileManager.webIcon;
            }
            else if (tmpPathStr.endsWith(".mp3") || tmpPathStr.endsWith(".ogg") || tmpPathStr.endsWith(".wav")) {
                resImg = FileManager.audioIcon;
            }
            else if (tmpPathStr.endsWith(".png") || tmpPathStr.endsWith(".jpg") || tmpPathStr.endsWith(".gif") || tmpPathStr.endsWith(".bmp")) {
                resImg = FileManager.imageIcon;
            }
            else if (tmpPathStr.endsWith(".txt")) {
                resImg = FileManager.textIcon;
            }
            else if (tmpPathStr.endsWith(".doc") || tmpPathStr.endsWith(".docx")) {
                resImg = FileManager.docIcon;
            }
            else if (tmpPathStr.endsWith(".pdf")) {
                resImg = FileManager.pdfIcon;
            }
            else if (tmpPathStr.endsWith(".odt")) {
                resImg = FileManager.odtIcon;
            }
            else if (tmpPathStr.endsWith(".log")) {
                resImg = FileManager.logIcon;
            }
            else if (tmpPathStr.endsWith(".java") || tmpPathStr.endsWith(".class")) {
                resImg = FileManager.javaIcon;
            }
            else if (tmpPathStr.endsWith(".ttf")) {
                resImg = FileManager.fontIcon;
            }
            else if (tmpPathStr.endsWith(".xls")) {
                resImg = FileManager.spreadsheetIcon;
            }
            else if (tmpPathStr.endsWith(".mov") || tmpPathStr.endsWith(".3gpp") || tmpPathStr.endsWith(".avi") || tmpPathStr.endsWith(".divx") || tmpPathStr.endsWith(".flv") || tmpPathStr.endsWith(".m4v") || tmpPathStr.endsWith(".moov") || tmpPathStr.endsWith(".movie") || tmpPathStr.endsWith(".mpeg") || tmpPathStr.endsWith(".mpg") || tmpPathStr.endsWith(".mpe") || tmpPathStr.endsWith(".mpa") || tmpPathStr.endsWith(".wob") || tmpPathStr.endsWith(".wmv") || tmpPathStr.endsWith(".mp4") || tmpPathStr.endsWith(".qt")) {
                resImg = FileManager.movieIcon;
            }
            else if (tmpPathStr.endsWith(".tar")) {
                resImg = FileManager.tarIcon;
            }
            else {
                resImg = FileManager.otherIcon;
            }
        }
        return resImg;
    }
    
    /**
     * Uses the same table for an archive entry, reading its getFileName() and isDirectory().
     */
    public Bitmap iconForItem(final RarEntry file) {
        Bitmap resImg = null;
        if (file.isDirectory()) {
            resImg = FileManager.folderIcon;
        }
        else {
            final String tmpPathStr = file.getFileName().toLowerCase();
            if (tmpPathStr.endsWith(".tgz") || tmpPathStr.endsWith(".gz")) {
                resImg = FileManager.gzipIcon;
            }
            else if (tmpPathStr.endsWith(".rar") || tmpPathStr.endsWith(".zip")) {
                resImg = FileManager.zipIcon;
            }
            else if (tmpPathStr.endsWith(".jar")) {
                resImg = FileManager.jarIcon;
            }
            else if (tmpPathStr.endsWith(".apk")) {
                resImg = FileManager.apkIcon;
            }
            else if (tmpPathStr.endsWith(".htm") || tmpPathStr.endsWith(".html")) {
                resImg = FileManager.webIcon;
            }
            else if (tmpPathStr.endsWith(".mp3") || tmpPathStr.endsWith(".ogg") || tmpPathStr.endsWith(".wav")) {
                resImg = FileManager.audioIcon;
            }
            else if (tmpPathStr.endsWith(".png") || tmpPathStr.endsWith(".jpg") || tmpPathStr.endsWith(".gif") || tmpPathStr.endsWith(".bmp")) {
                resImg = FileManager.imageIcon;
            }
            else if (tmpPathStr.endsWith(".txt")) {
                resImg = FileManager.textIcon;
            }
            else if (tmpPathStr.endsWith(".doc") || tmpPathStr.endsWith(".docx")) {
                resImg = FileManager.docIcon;
            }
            else if (tmpPathStr.endsWith(".pdf")) {
                resImg = FileManager.pdfIcon;
            }
            else if (tmpPathStr.endsWith(".odt")) {
                resImg = FileManager.odtIcon;
            }
            else if (tmpPathStr.endsWith(".log")) {
                resImg = FileManager.logIcon;
            }
            else if (tmpPathStr.endsWith(".java") || tmpPathStr.endsWith(".class")) {
                resImg = FileManager.javaIcon;
            }
            else if (tmpPathStr.endsWith(".ttf")) {
                resImg = FileManager.fontIcon;
            }
            else if (tmpPathStr.endsWith(".xls")) {
                resImg = FileManager.spreadsheetIcon;
            }
            else if (tmpPathStr.endsWith(".mov") || tmpPathStr.endsWith(".3gpp") || tmpPathStr.endsWith(".avi") || tmpPathStr.endsWith(".divx") || tmpPathStr.endsWith(".flv") || tmpPathStr.endsWith(".m4v") || tmpPathStr.endsWith(".moov") || tmpPathStr.endsWith(".movie") || tmpPathStr.endsWith(".mpeg") || tmpPathStr.endsWith(".mpg") || tmpPathStr.endsWith(".mpe") || tmpPathStr.endsWith(".mpa") || tmpPathStr.endsWith(".wob") || tmpPathStr.endsWith(".wmv") || tmpPathStr.endsWith(".mp4") || tmpPathStr.endsWith(".qt")) {
                resImg = FileManager.movieIcon;
            }
            else if (tmpPathStr.endsWith(".tar")) {
                resImg = FileManager.tarIcon;
            }
            else {
                resImg = FileManager.otherIcon;
            }
        }
        return resImg;
    }
    
    public String mimeTypeOf(final String filename) {
        String resType = "*/*";
        final String tmpPathStr = filename.toLowerCase();
        if (tmpPathStr.endsWith(".zip")) {
            resType = "application/zip";
        }
        else if (tmpPathStr.endsWith(".tar")) {
            resType = "application/x-tar";
        }
        else if (tmpPathStr.endsWith(".gz") || tmpPathStr.endsWith(".tgz") || tmpPathStr.endsWith(".gzip")) {
            resType = "application/x-gzip";
        }
        else if (tmpPathStr.endsWith(".rar")) {
            resType = "application/x-rar-compressed";
        }
        else if (tmpPathStr.endsWith(".ogg")) {
            resType = "application/ogg";
        }
        else if (tmpPathStr.endsWith(".pdf")) {
            resType = "application/pdf";
        }
        else if (tmpPathStr.endsWith(".dtd")) {
            resType = "application/xml-dtd";
        }
        else if (tmpPathStr.endsWith(".wav")) {
            resType = "audio/x-wav";
        }
        else if (tmpPathStr.endsWith(".html") || tmpPathStr.endsWith(".htm") || tmpPathStr.endsWith(".stm")) {
            resType = "text/html";
        }
        else if (tmpPathStr.endsWith(".css")) {
            resType = "text/css";
        }
        else if (tmpPathStr.endsWith(".rm") || tmpPathStr.endsWith(".ram")) {
            resType = "audio/vnd.rn-realaudio";
        }
        else if (tmpPathStr.endsWith(".mp3")) {
            resType = "audio/mpeg";
        }
        else if (tmpPathStr.endsWith(".xml")) {
            resType = "text/xml";
        }
        else if (tmpPathStr.endsWith(".gif")) {
            resType = "image/gif";
        }
        else if (tmpPathStr.endsWith(".jpg") || tmpPathStr.endsWith(".jpeg") || tmpPathStr.endsWith(".jpe")) {
            resType = "image/jpeg";
        }
        else if (tmpPathStr.endsWith(".png")) {
            resType = "image/png";
        }
        else if (tmpPathStr.endsWith(".txt")) {
            resType = "text/plain";
        }
        else if (tmpPathStr.endsWith(".csv")) {
            resType = "text/csv";
        }
        else if (tmpPathStr.endsWith(".mpg") || tmpPathStr.endsWith(".mpeg") || tmpPathStr.endsWith(".mpe") || tmpPathStr.endsWith(".mpa")) {
            resType = "video/mpeg";
        }
        else if (tmpPathStr.endsWith(".mp4")) {
            resType = "video/mp4";
        }
        else if (tmpPathStr.endsWith(".mov") || tmpPathStr.endsWith(".qt")) {
            resType = "video/quicktime";
        }
        else if (tmpPathStr.endsWith(".wmv")) {
            resType = "video/x-ms-wmv";
        }
        else if (tmpPathStr.endsWith(".xls") || tmpPathStr.endsWith(".xla") || tmpPathStr.endsWith(".xlc") || tmpPathStr.endsWith(".xlm") || tmpPathStr.endsWith(".xlt") || tmpPathStr.endsWith(".xlw")) {
            resType = "application/vnd.ms-excel";
        }
        else if (tmpPathStr.endsWith(".ppt") || tmpPathStr.endsWith(".pps") || tmpPathStr.endsWith(".pot")) {
            resType = "application/vnd.ms-powerpoint";
        }
        else if (tmpPathStr.endsWith(".doc") || tmpPathStr.endsWith(".docx") || tmpPathStr.endsWith(".dot")) {
            resType = "application/msword";
        }
        else if (tmpPathStr.endsWith(".swf")) {
            resType = "application/x-shockwave-flash";
        }
        else if (tmpPathStr.endsWith(".latex")) {
            resType = "application/x-latex";
        }
        return resType;
    }
    
    /**
     * Sorts File elements in place with the commons-io comparator named by sortField; the elements
     * must be Files for these comparators. Collections.sort is stable, so entries that compare
     * equal, such as two files of the same size, keep their listing order. The "default"
     * comparator orders by File.compareTo, which compares paths.
     */
    public void sortList(final ArrayList list) {
        if (FileManager.sortAscending) {
            if (FileManager.sortField.equalsIgnoreCase("name")) {
                Collections.sort(list, NameFileComparator.NAME_INSENSITIVE_COMPARATOR);
            }
            else if (FileManager.sortField.equalsIgnoreCase("type")) {
                Collections.sort(list, ExtensionFileComparator.EXTENSION_COMPARATOR);
            }
            else if (FileManager.sortField.equalsIgnoreCase("size")) {
                Collections.sort(list, SizeFileComparator.SIZE_COMPARATOR);
            }
            else if (FileManager.sortField.equalsIgnoreCase("date")) {
                Collections.sort(list, LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);
            }
            else if (FileManager.sortField.equalsIgnoreCase("default")) {
                Collections.sort(list, DefaultFileComparator.DEFAULT_COMPARATOR);
            }
        }
        else if (FileManager.sortField.equalsIgnoreCase("name")) {
            Collections.sort(list, NameFileComparator.NAME_INSENSITIVE_REVERSE);
        }
        else if (FileManager.sortField.equalsIgnoreCase("type")) {
            Collections.sort(list, ExtensionFileComparator.EXTENSION_REVERSE);
        }
        else if (FileManager.sortField.equalsIgnoreCase("size")) {
            Collections.sort(list, SizeFileComparator.SIZE_REVERSE);
        }
        else if (FileManager.sortField.equalsIgnoreCase("date")) {
            Collections.sort(list, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
        }
        else if (FileManager.sortField.equalsIgnoreCase("default")) {
            Collections.sort(list, DefaultFileComparator.DEFAULT_REVERSE);
        }
    }
    
    /**
     * Posts a notification with the zip icon, a fixed ticker text from R.string.compressed_files,
     * and the given title and message; tapping it opens MainView. It always uses notification id
     * 1, so each call replaces the previous one instead of adding another.
     */
    public void showNotification(Resources res, Context context, String title, String message) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
        int icon = R.drawable.zip;
        CharSequence tickerText = res.getText(R.string.compressed_files);
        long when = System.currentTimeMillis();
        Notification notification = new Notification(icon, tickerText, when);
        CharSequence contentTitle = title;
        CharSequence contentText = message;
        Intent notificationIntent = new Intent(context, MainView.class);
        // Request code 0 and flags 0, so each call gets a matching PendingIntent for the same
        // MainView intent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
        notification.defaults = Notification.DEFAULT_SOUND;
        notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
        mNotificationManager.notify(1, notification);
    }
    
    /**
     * Sums the lengths of all files under root, recursing into sub-folders. Pass true only on the
     * outermost call: it zeroes maxSizeMb and sets sizeRecursionDepth to 1, and nested calls pass
     * false. A missing root or a plain file throws IllegalArgumentException, and a folder whose
     * listing is null adds 0.
     */
    public long measureSize(File root, boolean updateMessage) {
        if (updateMessage) {
            maxSizeMb = 0.0;
        }
        final File f = root;
        // A reset goes straight to depth 1, so a poller never reads 0 before the scan ends.
        sizeRecursionDepth = updateMessage ? 1 : sizeRecursionDepth + 1;
        if (!f.exists()) {
            final String msg = f + " does not exist";
            throw new IllegalArgumentException(msg);
        }
        if (!f.isDirectory()) {
            final String msg = f + " is not a directory";
            throw new IllegalArgumentException(msg);
        }
        long size = 0L;
        final File[] files = f.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; ++i) {
                final File file = files[i];
                if (file.isDirectory()) {
                    size += measureSize(file, false);
                    // maxSizeMb follows this level's running total, so at the top level it ends at
                    // the whole size; 3,670,016 bytes gives 3.5. The double is turned into text,
                    // parsed by sizeFormatter, formatted to two decimals and read back by
                    // Double.parseDouble. A parse or number error is printed and leaves maxSizeMb
                    // as it was.
                    if (maxSizeMb < size / 1024.0 / 1024.0) {
                        try {
                            maxSizeMb = Double.parseDouble(sizeFormatter.format(sizeFormatter.parse("" + size / 1024.0 / 1024.0).doubleValue()));
                        }
                        catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        catch (ParseException e2) {
                            e2.printStackTrace();
                        }
                    }
                }
                else {
                    size += file.length();
                    // Same rounding as the folder case above, applied after each file's length is
                    // added.
                    if (maxSizeMb < size / 1024.0 / 1024.0) {
                        try {
                            maxSizeMb = Double.parseDouble(sizeFormatter.format(sizeFormatter.parse("" + size / 1024.0 / 1024.0).doubleValue()));
                        }
                        catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        catch (ParseException e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            }
            --sizeRecursionDepth;
            return size;
        }
        return 0L;
    }
    
    /**
     * Performs the same recursive sum as measureSize but is static and touches no progress fields.
     * It can run without an instance and leaves maxSizeMb and the depth counters alone. The same
     * root checks apply, and a folder whose listing is null adds 0.
     */
    public static long totalSize(final File root) {
        final File f = root;
        if (!f.exists()) {
            final String msg = f + " does not exist";
            throw new IllegalArgumentException(msg);
        }
        if (!f.isDirectory()) {
            final String msg = f + " is not a directory";
            throw new IllegalArgumentException(msg);
        }
        long size = 0L;
        final File[] files = f.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; ++i) {
                final File file = files[i];
                if (file.isDirectory()) {
                    size += totalSize(file);
                }
                else {
                    size += file.length();
                }
            }
        }
        return size;
    }
    
    /**
     * Counts files only, never directories. A missing root throws, but a root that is a plain file
     * returns 0. doReset restarts only recursionDepth; maxEntryCount carries over between calls.
     */
    public long countEntries(final File root, final boolean doReset) {
        final File f = root;
        // A reset goes straight to depth 1, so a poller never reads 0 before the scan ends.
        recursionDepth = doReset ? 1L : recursionDepth + 1;
        long entries = 0L;
        if (!f.exists()) {
            final String msg = f + " does not exist";
            throw new IllegalArgumentException(msg);
        }
        final File[] files = f.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; ++i) {
                final File file = files[i];
                // Sub-folders add their file counts but are not counted themselves: a root with
                // two files and one sub-folder holding three files returns 5.
                if (file.isDirectory()) {
                    entries += countEntries(file, false);
                    // maxEntryCount follows each level's running count. During a top-level scan it
                    // ends at the full count, unless it is still higher from an earlier, larger
                    // scan.
                    if (maxEntryCount < entries) {
                        maxEntryCount = entries;
                    }
                }
                else {
                    ++entries;
                    if (maxEntryCount < entries) {
                        maxEntryCount = entries;
                    }
                }
            }
            --recursionDepth;
            return entries;
        }
        return entries;
    }
    
    /**
     * Total size of the external storage volume in GB, rounded to two decimals through
     * sizeFormatter. A ParseException is printed and leaves the result at 0.0.
     */
    public double getTotalSpaceGb() {
        double totalSpace = 0.0;
        final StatFs stats = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // The cast applies to the block size, so the product is computed in 64-bit long arithmetic
        // and large volumes do not overflow int. 4096-byte blocks times 7,864,320 blocks is
        // 32,212,254,720 bytes, which divides down to 30.0 GB.
        final double rawSpace = (long) stats.getBlockSize() * stats.getBlockCount() / 1048576.0 / 1024.0;
        try {
            totalSpace = Double.parseDouble(sizeFormatter.format(sizeFormatter.parse("" + rawSpace).doubleValue()));
        }
        catch (ParseException e) {
            e.printStackTrace();
        }
        return totalSpace;
    }
    
    /**
     * Space on external storage available to apps, in MB rounded to two decimals.
     * getAvailableBlocks counts only blocks apps may use, and a ParseException leaves the result
     * at 0.0.
     */
    public double getFreeSpaceMb() {
        double freeSpace = 0.0;
        final StatFs stats = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Uses the same 64-bit product: 25,600 available blocks of 4096 bytes is 104,857,600
        // bytes, or 100.0 MB.
        final double rawSpace = (long) stats.getBlockSize() * stats.getAvailableBlocks() / 1048576.0;
        try {
            freeSpace = Double.parseDouble(sizeFormatter.format(sizeFormatter.parse("" + rawSpace).doubleValue()));
        }
        catch (ParseException e) {
            e.printStackTrace();
        }
        return freeSpace;
    }
}
