/*
 * Extracts every named entry of an archive read through the lzma package's ArchiveReader and
 * written by ArchiveWriter, and reports an int result code. extractArchive writes beside the
 * archive and extractArchiveTo writes into a given directory. Apart from that, the two run the
 * same steps on the calling thread. Each ends by telling every LzmaListener the code and then
 * calling the completion helper's onComplete.
 */
package sodu.aonika.comaowayun.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import sodu.aonika.comaowayun.MainView;
import sodu.aonika.comaowayun.R;
import sodu.aonika.comaowayun.archive.lzma.ArchiveWriter;
import sodu.aonika.comaowayun.archive.lzma.format.handler.ArchiveReader;
import sodu.aonika.comaowayun.listener.LzmaListener;

public class LzmaTask {
    /**
     * Raw list of LzmaListener objects, iterated in place by notifyListeners.
     */
    private ArrayList listeners = new ArrayList(1);
    private final CompletionNotifier lock = new CompletionNotifier();

    // Result codes: 50 on success, 51 on failure
    public void extractArchive(String archivePath) {
        int result = 50;
        RandomAccessFile inFile = null;
        System.gc();
        File archiveFile = new File(archivePath);
        try {
            ArchiveWriter writer = new ArchiveWriter();
            // Output goes into the archive's own directory with a trailing slash added. A bare
            // file name has no parent, so it throws a NullPointerException, which is caught and
            // reported as 51.
            writer.setOutputDirectory(archiveFile.getParentFile().getAbsolutePath() + "/");
            ArchiveReader reader = new ArchiveReader();
            inFile = new RandomAccessFile(archivePath, "r");
            reader.open(inFile);
            writer.setArchive(reader);
            // Gathers the indices of entries with a non-empty name into the first nn slots. For
            // example, names "a", "", "b" give realIndices [0, 2, 0] and nn = 2, so the nameless
            // entry is skipped.
            int[] realIndices = new int[reader.getItemCount()];
            int nn = 0;
            int num = reader.getItemCount();
            for (int i = 0; i < num; i++) {
                boolean newItem = true;
                if ("".equals(reader.getItem(i).getName()))
                    newItem = false;
                if (newItem)
                    realIndices[nn++] = i;
            }
            // Passes nn as the count of valid indices in realIndices.
            reader.extract(realIndices, nn, 0, writer);
            result = 50;
        }
        catch (Exception e) {
            // Any Exception from opening, reading or extracting gives 51.
            result = 51;
        }
        finally {
            if (inFile != null) {
                try {
                    inFile.close();
                }
                catch (Exception e) {
                    // A failed close turns an otherwise successful run into 51.
                    result = 51;
                }
            }
        }
        System.gc();
        notifyListeners(result);
    }

    public void extractArchiveTo(String archivePath, String outpath) {
        int result = 50;
        RandomAccessFile inFile = null;
        new File(archivePath);
        try {
            ArchiveWriter writer = new ArchiveWriter();
            // Unlike extractArchive, the target directory is the caller's outpath, with "/"
            // appended.
            writer.setOutputDirectory(outpath + "/");
            ArchiveReader reader = new ArchiveReader();
            inFile = new RandomAccessFile(archivePath, "r");
            reader.open(inFile);
            writer.setArchive(reader);
            int[] realIndices = new int[reader.getItemCount()];
            int nn = 0;
            int num = reader.getItemCount();
            // Same filtering as extractArchive: entries with an empty name are left out.
            for (int i = 0; i < num; i++) {
                boolean newItem = true;
                if ("".equals(reader.getItem(i).getName()))
                    newItem = false;
                if (newItem)
                    realIndices[nn++] = i;
            }
            reader.extract(realIndices, nn, 0, writer);
            result = 50;
        }
        catch (Exception e) {
            result = 51;
        }
        finally {
            if (inFile != null) {
                try {
                    inFile.close();
                }
                catch (Exception e) {
                    result = 51;
                }
            }
        }
        System.gc();
        notifyListeners(result);
    }

    private void notifyListeners(int result) {
        for (Object l : listeners) {
            LzmaListener listener = (LzmaListener) l;
            listener.lzmaActionResult(result);
        }
        // Runs after every listener, for both 50 and 51.
        lock.onComplete();
    }

    public void addListener(LzmaListener listener) {
        listeners.add(listener);
    }

    public void removeListener(LzmaListener listener) {
        listeners.remove(listener);
    }

    public void showNotification(Resources resources, Context context, String title, String content) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        long now = System.currentTimeMillis();
        Notification note = new Notification(R.drawable.notificon, resources.getText(R.string.util_operation), now);
        Intent notificationIntent = new Intent(context, MainView.class);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
        note.defaults = Notification.DEFAULT_SOUND;
        note.setLatestEventInfo(context, title, content, contentIntent);
        // Fixed id 1, so this replaces any earlier notification posted with that id.
        manager.notify(1, note);
    }
}
