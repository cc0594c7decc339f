/*
 * Decompresses one bzip2 file into a new file with a free name, then reports success or failure to
 * every registered BZipListener and to a completion helper. unpackBZip does the whole job on the
 * calling thread. It takes the shared wake lock, derives the output path, streams the data across
 * and calls notifyListeners last, so outputPath already holds the written file when listeners run.
 * showNotification is separate and posts a notification with sound that opens MainView.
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

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

import sodu.aonika.comaowayun.MainView;
import sodu.aonika.comaowayun.R;
import sodu.aonika.comaowayun.listener.BZipListener;

public class BZipTask {
    /**
     * Raw list of BZipListener objects. A listener must not add or remove listeners inside its
     * callback, because the for-each in notifyListeners would then throw
     * ConcurrentModificationException.
     */
    private ArrayList listeners = new ArrayList(1);
    private final CompletionNotifier completionHelper = new CompletionNotifier();

    /**
     * Path of the file written by the last unpackBZip call, after the free-name search.
     */
    public String outputPath;

    public void addListener(BZipListener listener) {
        listeners.add(listener);
    }

    public void removeListener(BZipListener listener) {
        listeners.remove(listener);
    }

    private void notifyListeners(boolean result) {
        for (Object l : listeners) {
            BZipListener listener = (BZipListener) l;
            listener.unpackBZipResult(result);
        }
        // Runs after every listener has had the result, once per unpack whether it succeeded or
        // failed.
        completionHelper.onComplete();
    }

    /***
     * Function for unpacking (Bzip Type) files.
     *
     * @param path  : path of Bzip file.
     * @param where : Location where we want to store Bzip file.
     */
    public void unpackBZip(String path, String where) {
        // The lock is taken here but not released anywhere in this method.
        AppVariables.acquireWakeLock();
        boolean result = true;
        BZip2CompressorInputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            inputStream = new BZip2CompressorInputStream(new FileInputStream(path));
            // Drops the last extension, so "/sd/a.txt.bz2" gives "/sd/a.txt".
            outputPath = path.substring(0, path.lastIndexOf("."));
            File outFileTest = new File(outputPath);
            // With a target directory, only the derived file name is kept and placed in that
            // directory.
            if (where != null) {
                outFileTest = new File(where + "/" + outFileTest.getName());
                outputPath = outFileTest.getAbsolutePath();
            }
            int i = 1;
            // Inserts "(n)" before the file name's first dot until the name is free: "/sd/a.txt"
            // becomes "/sd/a(1).txt", then "/sd/a(2).txt".
            while (outFileTest.exists()) {
                String temp = outputPath.substring(0, FileNameUtils.extensionIndex(outputPath));
                // A taken name that already ends in "(n)" continues from n, so "/sd/a(3).txt"
                // moves to "/sd/a(4).txt" rather than "/sd/a(3)(1).txt".
                if (temp.matches(".*\\(\\d+\\)")) {
                    i = Integer.parseInt(temp.substring(temp.lastIndexOf("(") + 1, temp.lastIndexOf(")"))) + 1;
                    temp = temp.substring(0, temp.lastIndexOf("("));
                }
                temp += "(" + i++ + ")";
                temp += outputPath.substring(FileNameUtils.extensionIndex(outputPath));
                outputPath = temp;
                outFileTest = new File(temp);
            }
            outputStream = new FileOutputStream(outputPath);
            byte[] buffer = new byte[4096];
            int n;

            while ((n = inputStream.read(buffer)) > 0)
                outputStream.write(buffer, 0, n);
        }
        catch (IOException e) {
            result = false;
        }
        finally {
            // Close failures are swallowed and do not change result.
            try {
                if (inputStream != null)
                    inputStream.close();
            }
            catch (IOException ex) {
            }
            try {
                if (outputStream != null)
                    outputStream.close();
            }
            catch (IOException ex) {
            }
        }
        notifyListeners(result);
    }

    public void showNotification(Resources resources, Context context, String title, String content) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        long now = System.currentTimeMillis();
        Notification note = new Notification(R.drawable.notificon, resources.getText(R.string.util_operation), now);
        Intent notificationIntent = new Intent(context, MainView.class);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
        note.defaults = Notification.DEFAULT_SOUND;
        note.setLatestEventInfo(context, title, content, contentIntent);
        // Fixed id 1, so each call replaces the previous notification posted with that id.
        manager.notify(1, note);
    }
}
