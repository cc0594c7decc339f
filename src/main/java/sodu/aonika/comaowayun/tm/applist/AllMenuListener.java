package sodu.aonika.comaowayun.tm.applist;

import android.content.DialogInterface;

/**
 * Row menu of R.array.tm_row_menu_all, shown when every row is checked: as SingleMenuListener, but the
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
