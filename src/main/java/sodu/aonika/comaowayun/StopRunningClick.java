package sodu.aonika.comaowayun;

import android.content.DialogInterface;

/**
 * "Stop running" button of the running-tasks dialog: ends the whole process, like the menu's
 * exit item, which stops every running task with it.
 */
class StopRunningClick implements DialogInterface.OnClickListener {
	final MainView mainView;

	StopRunningClick(MainView mainView) {
		this.mainView = mainView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		System.exit(0);
	}
}
