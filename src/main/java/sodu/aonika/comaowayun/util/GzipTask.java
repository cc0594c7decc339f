/*
 * Gzip compression in both directions, each run on the calling thread after the shared wake lock
 * is taken. unpackGzip strips the archive extension, while packGzip keeps the given destination.
 * Both search for a free name by inserting "(n)" before the first dot of the name. Both copy in
 * 4096-byte chunks and add each chunk's size to the static Progress.bytesDone, which is never
 * reset here. targetPath ends up holding the file actually written, and it is final before any
 * listener runs.
 */
package sodu.aonika.comaowayun.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import sodu.aonika.comaowayun.MainView;
import sodu.aonika.comaowayun.R;
import sodu.aonika.comaowayun.listener.UngzipListener;
import sodu.aonika.comaowayun.listener.GzipCallback;

/**
 * Packs and unpacks gzip files. Unpack reports to UngzipListener listeners and the completion lock;
 * pack reports only to GzipCallback listeners.
 */
public class GzipTask {
    /**
     * Two listener lists keep unpack and pack results apart. Each is iterated without copying, so
     * callbacks must not change their own list.
     */
    private ArrayList unpackListeners = new ArrayList(1);
    private ArrayList packListeners = new ArrayList(1);

    private final CompletionNotifier lock = new CompletionNotifier();

    /**
     * Set only by packGzip, to the file being compressed.
     */
    public String sourcePath;
    /**
     * Final output path of the last unpack or pack, after the free-name search.
     */
    public String targetPath;

    public void addUnpackListener(UngzipListener listener) {
        unpackListeners.add(listener);
    }

    public void removeUnpackListener(UngzipListener listener) {
        unpackListeners.remove(listener);
    }

    private void notifyUnpackListeners(boolean result) {
        for (Object l : unpackListeners) {
            UngzipListener listener = (UngzipListener) l;
            listener.unpackGZipResult(result);
        }
        // Called after every listener, on success and failure alike.
        lock.onComplete();
    }

    /***
     * Function for unpacking GZipped files.
     *
     * @param path  : path of GZipped file.
     * @param where : Location where we want to store GZipped file.
     */
    public void unpackGzip(String path, String where) {
        AppVariables.acquireWakeLock();
        StorageUtils.warnIfLowSpace();
        boolean result;
        GZIPInputStream gzipInputStream = null;
        OutputStream outputStream = null;

        try {
            // Opening the stream reads the gzip header, so a file that is not gzip fails here,
            // before any output file is created.
            gzipInputStream = new GZIPInputStream(new FileInputStream(path));
            // Drops the last extension, so "/sd/log.txt.gz" becomes "/sd/log.txt"; a ".tgz"
            // becomes a ".tar".
            targetPath = path.substring(0, path.lastIndexOf(".")) + (path.endsWith(".tgz") ? ".tar" : "");
            File outFileTest = new File(targetPath);
            // With a target directory, only the derived name is kept and placed inside it.
            if (where != null) {
                outFileTest = new File(where + "/" + outFileTest.getName());
                targetPath = outFileTest.getAbsolutePath();
            }
            int i = 1;
            while (outFileTest.exists()) {
                String temp = targetPath.substring(0, FileNameUtils.extensionIndex(targetPath));
                // When the taken name already ends in "(n)", numbering continues from n+1, so
                // "/sd/log(2).txt" is followed by "/sd/log(3).txt".
                if (temp.matches(".*\\(\\d+\\)")) {
                    i = Integer.parseInt(temp.substring(temp.lastIndexOf("(") + 1, temp.lastIndexOf(")"))) + 1;
                    temp = temp.substring(0, temp.lastIndexOf("("));
                }
                temp += "(" + i++ + ")";
                temp += targetPath.substring(FileNameUtils.extensionIndex(targetPath));
                targetPath = temp;
                outFileTest = new File(temp);
            }
            outputStream = new FileOutputStream(targetPath);
            byte[] buffer = new byte[4096];
            int n;

            while ((n = gzipInputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, n);
                // Counts uncompressed bytes written, not compressed bytes read.
                Progress.bytesDone += n;
            }
            result = true;
        }
        catch (Exception e1) {
            result = false;
        }
        finally {
            if (gzipInputStream != null) {
                try {
                    gzipInputStream.close();
                }
                catch (IOException ex) {
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                }
                catch (IOException ex) {
                }
            }
        }
        // Runs after both streams are closed, so the output file is complete when listeners see
        // true.
        notifyUnpackListeners(result);
    }

    public void addPackListener(GzipCallback listener) {
        packListeners.add(listener);
    }

    public void removePackListener(GzipCallback listener) {
        packListeners.remove(listener);
    }

    private void notifyPackListeners(boolean result) {
        for (Object l : packListeners) {
            GzipCallback listener = (GzipCallback) l;
            // Pack listeners get only the result; they must read targetPath to find the output
            // file.
            listener.packGZipResult(result);
        }
    }

    /***
     * Pack files to gzip type.
     * @param src      : Source of file you want to zip.
     * @param dest     : Destination of zipped file.
     */
    public void packGzip(String src, String dest) {
        boolean result = true;
        AppVariables.acquireWakeLock();
        StorageUtils.warnIfLowSpace();
        // Both fields are overwritten on every call, so one instance tracks only its latest pack.
        this.sourcePath = src;
        this.targetPath = dest;
        try {
            // Unlike unpack, no extension is stripped: the destination is used as given unless
            // that name is taken.
            File outFileTest = new File(targetPath);
            int i = 1;
            // Inserts "(n)" before the file name's first dot, so a taken "/sd/log.txt.gz"
            // becomes "/sd/log(1).txt.gz".
            while (outFileTest.exists()) {
                String temp = targetPath.substring(0, FileNameUtils.extensionIndex(targetPath));
                if (temp.matches(".*\\(\\d+\\)")) {
                    i = Integer.parseInt(temp.substring(temp.lastIndexOf("(") + 1, temp.lastIndexOf(")"))) + 1;
                    temp = temp.substring(0, temp.lastIndexOf("("));
                }
                temp += "(" + i++ + ")";
                temp += targetPath.substring(FileNameUtils.extensionIndex(targetPath));
                targetPath = temp;
                outFileTest = new File(temp);
            }
            GZIPOutputStream gos = new GZIPOutputStream(new FileOutputStream(targetPath));
            FileInputStream fis = new FileInputStream(sourcePath);
            byte[] buffer = new byte[4096];
            int n;

            while ((n = fis.read(buffer)) > 0) {
                gos.write(buffer, 0, n);
                Progress.bytesDone += n;
            }

            fis.close();
            // finish writes the gzip trailer with the checksum and length, and close then releases
            // the file.
            gos.finish();
            gos.close();
        }
        catch (Exception e) {
            e.getMessage();
            // Any Exception from opening, copying or closing reports false to the pack listeners.
            result = false;
        }
        notifyPackListeners(result);
    }

    public void showNotification(Resources resources, Context context, String title, String content) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        long now = System.currentTimeMillis();
        Notification note = new Notification(R.drawable.notificon, resources.getText(R.string.util_operation), now);
        Intent notificationIntent = new Intent(context, MainView.class);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
        note.defaults = Notification.DEFAULT_SOUND;
        note.setLatestEventInfo(context, title, content, contentIntent);
        // Uses fixed id 1, so a later call replaces the earlier notification.
        manager.notify(1, note);
    }
}
