package sodu.aonika.comaowayun.tm.applist;

import android.content.DialogInterface;

/**
 * Row menu of array 0x7f05001f, shown when every row is checked: as SingleMenuListener, but the
 * last item unselects all.
 */
class AllMenuListener extends SingleMenuListener {

	AllMenuListener(TaskManagerMain main) {
		super(main);
	}

	public void onClick(DialogInterface dialog, int which) {
		if (which == 5) {
			main.taskListView.unselectAll();
		} else {
			super.onClick(dialog, which);
		}
	}
}
