/*
 * Unpacks tar files into a folder and packs a single file into a new tar, using the Apache tar
 * streams and StreamCopier to move the data. Each operation reports one boolean to its own
 * listener list. Untar results also go to a CompletionNotifier; pack results do not. Both
 * operations pick a free file name by inserting a counter such as "(1)" before the extension, and
 * untar checks every entry path against the output directory. Exceptions never escape; any failure
 * yields false.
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
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.tools.tar.TarEntry;
import org.apache.tools.tar.TarInputStream;
import org.apache.tools.tar.TarOutputStream;

import sodu.aonika.comaowayun.MainView;
import sodu.aonika.comaowayun.R;
import sodu.aonika.comaowayun.listener.ArchiveCallback;
import sodu.aonika.comaowayun.listener.TarTaskListener;
import sodu.aonika.comaowayun.util.tar.StreamCopier;

public class TarArchiver
{
    /**
     * Set by pack: the source path it was given and the absolute path of the tar actually written
     * after any renaming.
     */
    public String sourcePath;
    public String tarPath;
    private ArrayList untarListeners = new ArrayList(1);
    private ArrayList packListeners = new ArrayList(1);
    private final CompletionNotifier notifier = new CompletionNotifier();

    public void addUntarListener(TarTaskListener listener)
    {
        untarListeners.add(listener);
    }

    public void removeUntarListener(TarTaskListener listener)
    {
        untarListeners.remove(listener);
    }

    /**
     * Listeners are notified in the order they were added, then the completion notifier runs.
     */
    private void notifyUntarResult(boolean result)
    {
        Iterator iterator = untarListeners.iterator();
        while (iterator.hasNext())
        {
            TarTaskListener listener = (TarTaskListener)iterator.next();
            listener.untarResult(result);
        }
        notifier.onComplete();
    }

    // Rejects entries whose path would end up outside the output directory
    private static void checkInsideDir(String dirPath, File file) throws IOException
    {
        // Canonical paths remove ".." and links, so an entry "../x" under "/sd/out" lands at
        // "/sd/x" and fails. The trailing separator stops "/sd/outer" from matching.
        String base = new File(dirPath).getCanonicalPath();
        String path = file.getCanonicalPath();
        if (!path.equals(base) && !path.startsWith(base + File.separator))
        {
            throw new IOException("Entry outside of output directory: " + file.getPath());
        }
    }

    public void untar(String aTarPath, String aOutputPath)
    {
        AppVariables.acquireWakeLock();
        StorageUtils.warnIfLowSpace();

        File tarFile = new File(aTarPath);
        boolean success = false;

        try {
            FileInputStream tis = new FileInputStream(tarFile);
            new TarInputStream(tis);
            TarInputStream tin = new TarInputStream(tis);
            StreamCopier copier = new StreamCopier();

            TarEntry entry;

            Progress.resetProgress();
            // Progress here is based on the tar file's length, headers included, not on entry
            // sizes. totalBytes is a hundredth of it, so 512000 bytes gives 5120.
            Progress.bytesToProcess += tarFile.length();

            try
            {
                Progress.totalBytes = (Progress.bytesToProcess / 100);
            }
            catch (ArithmeticException ae) {
                Progress.totalBytes = 1;
            }

            while ((entry = (TarEntry) tin.getNextEntry()) != null)
            {
                // Directory entries only create folders. A path that fails the check throws and
                // ends the whole untar with false.
                if (entry.isDirectory())
                {
                    File file = new File(aOutputPath + "/" + entry.getName());
                    checkInsideDir(aOutputPath, file);
                    file.mkdirs();
                }
                else
                {
                    // Existing files are never overwritten; the entry is written under a new name
                    // instead.
                    File file = new File(aOutputPath, entry.getName());
                    checkInsideDir(aOutputPath, file);
                    String fileName = file.getAbsolutePath();
                    int i = 1;
                    // Append "(n)" before the extension until the name is free
                    while (file.exists())
                    {
                        String baseName = fileName.substring(0, FileNameUtils.extensionIndex(fileName));
                        // A base name that already ends in "(n)" is cut back and the counter
                        // resumes at n+1. So when "a.txt" is taken the file becomes "a(1).txt",
                        // then "a(2).txt", never "a(1)(1).txt".
                        if (baseName.matches(".*\\(\\d+\\)"))
                        {
                            i = Integer.parseInt(baseName.substring(baseName.lastIndexOf("(") + 1, baseName.lastIndexOf(")"))) + 1;
                            baseName = baseName.substring(0, baseName.lastIndexOf("("));
                        }
                        fileName = baseName + "(" + i + ")" + fileName.substring(FileNameUtils.extensionIndex(fileName));
                        file = new File(fileName);
                        i++;
                    }
                    file.getParentFile().mkdirs();
                    FileOutputStream fos = new FileOutputStream(file);
                    copier.copy(tin, fos);
                    fos.close();
                }
            }
            tin.close();
            success = true;
        }
        catch (Exception e) { }
        // Any exception skips the remaining entries; files already written stay on disk and the
        // listeners get false.
        notifyUntarResult(success);
    }

    public void addPackListener(ArchiveCallback aListener)
    {
        packListeners.add(aListener);
    }

    public void removePackListener(ArchiveCallback aListener)
    {
        packListeners.remove(aListener);
    }

    private void notifyPackResult(boolean success)
    {
        Iterator iterator = packListeners.iterator();
        while (iterator.hasNext())
        {
            ArchiveCallback listener = (ArchiveCallback)iterator.next();
            listener.packTarResult(success);
        }
    }

    public void pack(String aSourcePath, String aTarPath)
    {
        AppVariables.acquireWakeLock();
        boolean success = true;

        sourcePath = aSourcePath;

        StorageUtils.warnIfLowSpace();
        File sourceFile = new File(aSourcePath);
        File tarFile;
        // The tar name drops the last extension: "photo.jpg" gives "photo.tar", "notes" gives
        // "notes.tar", and ".hidden" gives ".tar".
        if (sourceFile.getName().contains("."))
        {
            tarFile = new File(aTarPath + "/" + sourceFile.getName().substring(0, sourceFile.getName().lastIndexOf(".")) + ".tar");
        }
        else
        {
            tarFile = new File(aTarPath + "/" + sourceFile.getName() + ".tar");
        }
        tarPath = tarFile.getAbsolutePath();
        int i = 1;
        // Uses the same counter scheme as untar: with "photo.tar" present the archive becomes
        // "photo(1).tar". tarPath follows each rename.
        while (tarFile.exists())
        {
            String tarName;
            tarName = tarPath.substring(0, FileNameUtils.extensionIndex(tarPath));
            if (tarName.matches(".*\\(\\d+\\)"))
            {
                i = Integer.parseInt(tarName.substring(tarName.lastIndexOf("(") + 1, tarName.lastIndexOf(")"))) + 1;
                tarName = tarName.substring(0, tarName.lastIndexOf("("));
            }
            tarName = tarName + "(" + i + ")" + tarPath.substring(FileNameUtils.extensionIndex(tarPath), tarPath.length());
            tarPath = tarName;
            tarFile = new File(tarPath);
            i++;
        }

        try
        {
            FileOutputStream fos = new FileOutputStream(tarFile);
            TarOutputStream tos = new TarOutputStream(fos);
            // The entry is named by the file name alone, so the tar holds one top-level entry with
            // the source's size and modification time. That size must match the bytes copied into
            // the entry.
            TarEntry entry = new TarEntry(aSourcePath);
            entry.setModTime(sourceFile.lastModified());
            entry.setName(sourceFile.getName());
            entry.setSize(sourceFile.length());
            tos.putNextEntry(entry);

            FileInputStream fis = new FileInputStream(sourceFile);
            StreamCopier copier = new StreamCopier();
            copier.copy(fis, tos);
            tos.closeEntry();
            tos.close();
        }
        catch (Exception e)
        {
            // If creating the tar or copying the data fails, the result is false, and a partly
            // written tar file may remain.
            success = false;
        }
        notifyPackResult(success);
    }

    public void showNotification(Resources resources, Context context, String aTitle, String aBody)
    {
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(R.drawable.icon, resources.getText(R.string.app_name), System.currentTimeMillis());

        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainView.class), 0);

        notification.defaults = Notification.DEFAULT_SOUND;
        notification.setLatestEventInfo(context, aTitle, aBody, resultPendingIntent);
        // Id 1 is also used by RarExtractor, so each call replaces the last notification from
        // either class.
        notificationManager.notify(1, notification);
    }
}
