package sodu.aonika.comaowayun.tm.applist;

import android.content.DialogInterface;

/**
 * Row menu of R.array.tm_row_menu: kill, ignore, details, switch to, uninstall, select all. The row
 * is the one TaskManagerMain.menu stored in AppsTaskListView.position.
 */
class SingleMenuListener implements DialogInterface.OnClickListener {
	final TaskManagerMain main;

	SingleMenuListener(TaskManagerMain main) {
		this.main = main;
	}

	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			main.taskListView.killApp();
			break;
		case 1:
			main.ignoreOne();
			break;
		case 2:
			main.taskListView.appDetails();
			break;
		case 3:
			main.taskListView.startApp();
			break;
		case 4:
			main.taskListView.uninstallApp();
			break;
		case 5:
			main.taskListView.selectAll();
			break;
		}
	}
}
