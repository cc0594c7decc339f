/*
 * Runs on the worker thread that AppManagerA starts. It builds the size formatter, loads the
 * installed apps into AppManagerApp.appList, dismisses the loading dialog and replaces the loading
 * screen with AppManagerMain. The list is stored before that activity starts because
 * AppManagerMain.onResume sorts and shows it.
 */
package sodu.aonika.comaowayun.appmanager;

import android.content.Intent;

import java.text.NumberFormat;

import sodu.aonika.comaowayun.appmanager.packlist.AppManagerApp;

class AppLoadTask implements Runnable {
    final AppManagerA activity;

    AppLoadTask(AppManagerA activity) {
        this.activity = activity;
    }

    public void run() {
        activity.sizeFormat = NumberFormat.getInstance();
        // Allows at most one fraction digit and forces none, so 12.0 prints as "12" and 12.34 as
        // "12.3".
        activity.sizeFormat.setMaximumFractionDigits(1);
        activity.sizeFormat.setMinimumFractionDigits(0);
        AppManagerApp.appList = new PackageLister().loadApps(true, activity.activity, activity.ascending, activity.sortKey, activity.sizeFormat);
        activity.dialog.dismiss();
        Intent intent = new Intent();
        intent.setClass(activity, AppManagerMain.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
