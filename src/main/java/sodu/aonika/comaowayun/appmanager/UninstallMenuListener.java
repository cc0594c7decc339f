package sodu.aonika.comaowayun.appmanager;

import android.content.DialogInterface;

/**
 * Row menu of R.array.context_menu_options_main: backup this app, uninstall, launch. The row is
 * the one backupUninstallMenu stored in AppsListView.position.
 */
class UninstallMenuListener implements DialogInterface.OnClickListener {
    final AppManagerMain mainActivity;

    UninstallMenuListener(AppManagerMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            if (!mainActivity.backupRunning) {
                mainActivity.startSingleBackup();
            }
        } else if (which == 1) {
            mainActivity.uninstallApp();
        } else if (which == 2) {
            mainActivity.launchApp();
        }
    }
}
