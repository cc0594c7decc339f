/*
 * Extracts and lists RAR archives through RarArchive, reporting each outcome to the registered
 * RarListener objects and then to a CompletionNotifier. extractAll first passes over the entries
 * to total their sizes in Progress, rewinds, and then writes every entry. extractSelected writes
 * only the entries whose names are in a given list. Every entry path is checked against the output
 * directory before anything is created. Errors do not propagate; they become a false result passed
 * to the listeners.
 */
package sodu.aonika.comaowayun.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import com.github.junrar.exception.RarException;

import sodu.aonika.comaowayun.MainView;
import sodu.aonika.comaowayun.R;
import sodu.aonika.comaowayun.listener.RarListener;
import sodu.aonika.comaowayun.util.archive.RarArchive;
import sodu.aonika.comaowayun.util.rar.RarEntry;

public class RarExtractor
{
    /**
     * Listeners are called in the order they were added, and a listener added twice is called
     * twice.
     */
    private ArrayList<RarListener> listeners = new ArrayList(1);

    private final CompletionNotifier notifier = new CompletionNotifier();

    /**
     * Every extract and list call ends here, so listeners get one result per call and the notifier
     * runs after all of them.
     */
    private void notifyResult(boolean success)
    {
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext())
        {
            RarListener listener = (RarListener)iterator.next();
            listener.unrarResult(success);
        }
        notifier.onComplete();
    }

    // Rejects entries whose path would end up outside the output directory
    private static void checkInsideDir(String dirPath, File file) throws IOException
    {
        // Canonical paths resolve "..", "." and symbolic links, so with output "/sd/out" an entry
        // "../x" resolves to "/sd/x" and is rejected. Appending the separator keeps a sibling such
        // as "/sd/outer" from passing the prefix test. The directory itself is allowed.
        String base = new File(dirPath).getCanonicalPath();
        String path = file.getCanonicalPath();
        if (!path.equals(base) && !path.startsWith(base + File.separator))
        {
            throw new IOException("Entry outside of output directory: " + file.getPath());
        }
    }

    public void extractAll(String rarPath, String outputDir)
    {
        AppVariables.acquireWakeLock();
        boolean success = false;

        File rarFile = new File(rarPath);
        RarArchive archive = null;

        try
        {
            // If opening the archive throws, archive stays null, nothing is extracted and the
            // listeners get false.
            archive = new RarArchive(rarFile);
            Progress.resetProgress();

            RarEntry entry;
            if (archive != null)
            {
                // The first pass only sums entry sizes into Progress.bytesToProcess. reset()
                // rewinds so the second pass starts again from the first entry.
                archive.reset();
                while ((entry = archive.nextEntry()) != null)
                {
                    Progress.bytesToProcess += entry.getSize();
                }

                try {
                    // totalBytes is one hundredth of the summed size, so 250000 bytes gives 2500.
                    Progress.totalBytes = Progress.bytesToProcess / 100;
                } catch(ArithmeticException totalBytes) {
                    Progress.totalBytes = 1;
                }
            }
            success = true;
        }
        catch (RarException rarE)
        {
        }
        catch (Exception e)
        {
        }

        // The extraction pass still runs when sizing failed after the archive opened, but success
        // then stays false.
        if (archive != null)
        {
            archive.reset();
            RarEntry entry;
            while ((entry = archive.nextEntry()) != null)
            {
                try
                {
                    String entryName = entry.getFileName().trim();
                    // Backslash separators in entry names are turned into slashes, so "dir\a.txt"
                    // becomes "dir/a.txt" and its subfolder is created.
                    if (entryName.contains("\\"))
                    {
                        entryName = entryName.replace("\\", "/");
                    }

                    File dest = new File(outputDir + "/" + entryName);
                    // The check runs before mkdirs or opening a stream, so a rejected entry
                    // creates nothing, and the catch below stops the whole extraction.
                    checkInsideDir(outputDir, dest);
                    if (entry.isDirectory())
                    {
                        dest.mkdirs();
                        continue;
                    }
                    // Parent folders are made here so a file entry extracts even when no directory
                    // entry for its folder came first.
                    dest.getParentFile().mkdirs();
                    FileOutputStream fos = new FileOutputStream(dest);
                    archive.extractEntry(entry, fos);
                    fos.close();
                }
                catch (Exception e)
                {
                    // The first failure ends the loop; entries already written stay on disk.
                    success = false;
                    break;
                }
            }
        }
        notifyResult(success);
    }

    public void extractSelected(String rarPath, String outputDir, ArrayList<String> list)
    {
        AppVariables.acquireWakeLock();
        // Unlike extractAll, success starts true here, so it becomes false only when opening the
        // archive fails or an entry fails.
        boolean success = true;

        File rarFile = new File(rarPath);
        RarArchive archive = null;

        try
        {
            archive = new RarArchive(rarFile);
        }
        catch (Exception rarE)
        {
            success = false;
        }

        RarEntry entry;
        if (archive != null)
        {
            archive.reset();
                while ((entry = archive.nextEntry()) != null)
                {
                    try
                    {
                        // Matching uses the raw entry name, before trimming or separator
                        // replacement, so list items must be spelled as the archive stores them.
                        // Entries not in the list are skipped.
                        if (list.contains(entry.getFileName()) && !entry.isDirectory())
                        {
                            File dest = new File(outputDir + "/" + entry.getFileName().trim().replace("\\", "/"));
                            checkInsideDir(outputDir, dest);
                            dest.getParentFile().mkdirs();
                            FileOutputStream fos = new FileOutputStream(dest);
                            archive.extractEntry(entry, fos);
                            fos.close();
                        }
                        else if (list.contains(entry.getFileName()) && entry.isDirectory())
                        {
                            File dest = new File(outputDir + "/" + entry.getFileName().trim().replace("\\", "/"));
                            checkInsideDir(outputDir, dest);
                            dest.getAbsoluteFile().mkdirs();
                        }
                    }
                    catch (Exception e)
                    {
                        success = false;
                        break;
                    }
                }
        }
        notifyResult(success);
    }

    public void addListener(RarListener listener)
    {
        listeners.add(listener);
    }

    public void removeListener(RarListener listener)
    {
        listeners.remove(listener);
    }

    /*
     * List the entries in a rar archive
     */
    public ArrayList listEntries(String rarPath)
    {
        boolean success = false;

        File rarFile = new File(rarPath);
        RarArchive archive = null;

        ArrayList list = new ArrayList();

        try
        {
            archive = new RarArchive(rarFile);
            success = true;
        }
        catch (Exception rarE) { }

        if (archive != null)
        {
            archive.reset();

            RarEntry entry;
            while ((entry = archive.nextEntry()) != null)
            {
                list.add(entry);
            }
        }
        // Listing also reports to the listeners, where success means only that the archive opened.
        // The returned list is empty when it did not open.
        notifyResult(success);

        return list;
    }

    public void showNotification(Resources resources, Context context, String aTitle, String aBody)
    {
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(R.drawable.icon, resources.getText(R.string.app_name), System.currentTimeMillis());

        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainView.class), 0);

        notification.defaults = Notification.DEFAULT_SOUND;
        notification.setLatestEventInfo(context, aTitle, aBody, resultPendingIntent);
        // The fixed id 1 makes each call replace the previous notification. Tapping it opens
        // MainView, and it plays the default sound.
        notificationManager.notify(1, notification);
    }
}
