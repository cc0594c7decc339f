/*
 * The worker-thread reload started by AppManagerMain.onRestart. It rebuilds the size formatter,
 * loads the apps with the current sort settings into AppManagerApp.appList, posts RefreshListTask
 * so the list is redrawn on the UI thread, and dismisses the loading dialog.
 */
package sodu.aonika.comaowayun.appmanager;

import java.text.NumberFormat;

import sodu.aonika.comaowayun.appmanager.packlist.AppManagerApp;

class AppReloadTask implements Runnable {
    final AppManagerMain mainActivity;

    AppReloadTask(AppManagerMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void run() {
        mainActivity.sizeFormat = NumberFormat.getInstance();
        mainActivity.sizeFormat.setMaximumFractionDigits(1);
        mainActivity.sizeFormat.setMinimumFractionDigits(0);
        AppManagerApp.appList = new PackageLister().loadApps(true, mainActivity.activity, mainActivity.ascending,
                mainActivity.sortKey, mainActivity.sizeFormat);
        // The list view is only touched through this post, because run executes off the main
        // thread.
        mainActivity.handler.post(new RefreshListTask(this));
        mainActivity.dialog.dismiss();
    }
}
