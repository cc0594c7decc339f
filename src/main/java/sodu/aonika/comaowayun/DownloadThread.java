/*
 * Once started, downloads the cloudListView entry at the position the context menu was opened on,
 * on this thread rather than the caller's.
 */
package sodu.aonika.comaowayun;

import android.widget.AdapterView;

class DownloadThread extends Thread {
    final MainView outerView;
    private final AdapterView.AdapterContextMenuInfo menuInfo;

    DownloadThread(MainView activity, AdapterView.AdapterContextMenuInfo adapterContextMenuInfo) {
        this.outerView = activity;
        this.menuInfo = adapterContextMenuInfo;
    }

    public void run() {
        this.outerView.cloudListView.downloadFile(this.menuInfo.position);
    }
}
