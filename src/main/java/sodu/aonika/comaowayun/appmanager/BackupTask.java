/*
 * Runs a backup on a worker thread. It prepares a Looper so a Handler can be made on this thread,
 * creates a FileManager with the activity registered as listener, and exports the selected apps
 * into the backup folder. It then posts BackupDoneTask to the UI thread. backupRunning is set here
 * and cleared by ResultNotifyTask.
 */
package sodu.aonika.comaowayun.appmanager;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import sodu.aonika.comaowayun.util.FileManager;

class BackupTask implements Runnable {
    final AppManagerMain mainActivity;
    private final ArrayList<AppInfo> filesToBackup;

    BackupTask(AppManagerMain mainActivity, ArrayList<AppInfo> filesToBackup) {
        this.mainActivity = mainActivity;
        this.filesToBackup = filesToBackup;
    }

    public void run() {
        // A Handler cannot be created on a thread without a Looper, so the new Handler() passed
        // below needs this call.
        Looper.prepare();
        mainActivity.backupRunning = true;
        // Each backup replaces the FileManager in the shared field, and ResultNotifyTask later
        // removes the listener from whichever one is stored there.
        mainActivity.fileManager = new FileManager(mainActivity.getResources());
        mainActivity.fileManager.addListener(mainActivity.activity);
        // Exports the list captured in startBackup, which BackupDoneTask marks too.
        mainActivity.fileManager.exportApps(filesToBackup, mainActivity.packList, mainActivity.activity.backupFolder, new Handler());
        mainActivity.handler.post(new BackupDoneTask(this, filesToBackup));
    }
}
