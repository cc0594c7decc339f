package sodu.aonika.comaowayun.appmanager;

import java.util.ArrayList;

import sodu.aonika.comaowayun.appmanager.packlist.AppRowModel;

class BackupDoneTask implements Runnable {
    final BackupTask task;
    private final ArrayList<AppInfo> files;

    BackupDoneTask(BackupTask task, ArrayList<AppInfo> files) {
        this.task = task;
        this.files = files;
    }

    /**
     * Unless exportResult is 61, the first backupCount entries are marked as backed up and
     * their rows highlighted. The adapter then redraws either way.
     */
    public void run() {
        if (task.mainActivity.fileManager.exportResult != 61) {
            for (int i = 0; i < task.mainActivity.backupCount; i++) {
                AppInfo appInfo = files.get(i);
                appInfo.backedUp = true;
                AppRowModel row = (AppRowModel) task.mainActivity.packList.rowModelList.get(appInfo.listIndex);
                row.highlighted = true;
            }
        }
        task.mainActivity.packList.adapter.notifyDataSetChanged();
    }
}
