/*
 * Handles the backup button by calling startBackup on each click. The button is disabled while a
 * backup runs.
 */
package sodu.aonika.comaowayun.appmanager;

import android.view.View;

class BackupClickListener implements View.OnClickListener {
    final AppManagerMain mainActivity;

    BackupClickListener(AppManagerMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void onClick(View v) {
        mainActivity.startBackup();
    }
}
