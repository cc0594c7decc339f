package sodu.aonika.comaowayun.tm.applist;

import android.widget.Toast;

/**
 * Runnable that shows a toast of the given string resource and duration on TaskManagerMain, so it
 * must run where a toast can be shown.
 */
class MessageTask implements Runnable {
	final TaskManagerMain main;
	private final int stringRes;
	private final int duration;

	MessageTask(TaskManagerMain main, int stringRes, int duration) {
		this.main = main;
		this.stringRes = stringRes;
		this.duration = duration;
	}

	public void run() {
		Toast.makeText(main, stringRes, duration).show();
	}
}
