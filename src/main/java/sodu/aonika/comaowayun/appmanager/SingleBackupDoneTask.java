/*
 * Finishes a single-app export: it flags the exported app as backed up, highlights the row at the
 * shared list position, then redraws the list.
 */
package sodu.aonika.comaowayun.appmanager;

import java.util.ArrayList;

import sodu.aonika.comaowayun.appmanager.packlist.AppRowModel;
import sodu.aonika.comaowayun.appmanager.packlist.AppsListView;

class SingleBackupDoneTask implements Runnable {
    final SingleBackupTask task;
    private final ArrayList apps;

    SingleBackupDoneTask(SingleBackupTask task, ArrayList apps) {
        this.task = task;
        this.apps = apps;
    }

    @Override
    public void run() {
        // The app and its row are marked only when exportResult differs from 61.
        if (task.main.fileManager.exportResult != 61) {
            ((AppInfo) this.apps.get(0)).backedUp = true;
            ((AppRowModel) task.main.packList.rowModelList.get(AppsListView.position)).highlighted = true;
        }
        // Redraws on either outcome; getView then paints highlighted names in the highlight color.
        task.main.packList.invalidateViews();
    }
}
