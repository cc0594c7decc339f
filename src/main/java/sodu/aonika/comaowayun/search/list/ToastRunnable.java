/*
 * Shows one toast for a string resource and duration, centred horizontally, with the list view's
 * listUi as context; SearchListView posts it through its handler.
 */
package sodu.aonika.comaowayun.search.list;

import android.view.Gravity;
import android.widget.Toast;

class ToastRunnable implements Runnable 
{
	private final int messageRes;
	private final int duration;
	final SearchListView view;
	ToastRunnable(final SearchListView view, final int messageRes,final int duration) {
		this.view=view;
		this.messageRes = messageRes;
		this.duration = duration;
	}
	public void run() {
		Toast toast = Toast.makeText(this.view.listUi, this.messageRes, this.duration);
		toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.show();
	}
}
