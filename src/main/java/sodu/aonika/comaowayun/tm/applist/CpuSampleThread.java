/*
 * Runs ProcessScanner over the view's taskList and rowModelList on a background thread unless
 * TaskManagerMain is paused, reading both fields at run time so it works on the lists from the
 * latest refresh.
 */
package sodu.aonika.comaowayun.tm.applist;

import sodu.aonika.comaowayun.tm.applist.data.ProcessScanner;

class CpuSampleThread extends Thread {
	final CpuRefreshTask owner;

	CpuSampleThread(CpuRefreshTask paramCpuRefreshTask) {
		this.owner = paramCpuRefreshTask;
	}

	public void run() {
		if (!TaskManagerMain.paused)
			new ProcessScanner().scan(
					this.owner.listView.taskList,
					this.owner.listView.rowModelList);
	}
}
