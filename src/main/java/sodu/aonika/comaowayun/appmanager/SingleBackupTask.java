/*
 * Runs off the UI thread: it builds a fresh FileManager, exports a one-element list holding the
 * app at AppsListView.position, then posts SingleBackupDoneTask to the main handler, which reads
 * exportResult from that same FileManager.
 */
package sodu.aonika.comaowayun.appmanager;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import sodu.aonika.comaowayun.appmanager.packlist.AppManagerApp;
import sodu.aonika.comaowayun.appmanager.packlist.AppsListView;
import sodu.aonika.comaowayun.util.FileManager;

// Exports the app at the selected list position, then marks it on the UI thread.
class SingleBackupTask implements Runnable {
    final AppManagerMain main;

    SingleBackupTask(AppManagerMain appManagerMain) {
        this.main = appManagerMain;
    }

    @Override
    public void run() {
        // A Looper must exist on this thread before the no-argument Handler passed to exportApps
        // is created.
        Looper.prepare();
        main.backupRunning = true;
        main.fileManager = new FileManager(this.main.getResources());
        main.fileManager.addListener(this.main.activity);
        ArrayList apps = new ArrayList(1);
        apps.add(AppManagerApp.appList.get(AppsListView.position));
        this.main.fileManager.exportApps(apps, main.packList, main.activity.backupFolder, new Handler());
        main.handler.post(new SingleBackupDoneTask(this, apps));
    }
}
