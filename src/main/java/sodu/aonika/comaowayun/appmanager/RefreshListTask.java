/*
 * Posted by AppReloadTask to the main handler, so the redraw after a reload runs on the UI thread.
 */
package sodu.aonika.comaowayun.appmanager;

class RefreshListTask implements Runnable {
    final AppReloadTask task;

    RefreshListTask(AppReloadTask task) {
        this.task = task;
    }

    public void run() {
        task.mainActivity.activity.packList.refreshPackList();
    }
}
