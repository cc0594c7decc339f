package sodu.aonika.comaowayun.tm.applist;

import android.view.View;
import android.widget.CheckBox;

class RowClickListener implements View.OnClickListener {
	final AppListAdapter adapter;
	private final CheckBox checkBox;

	RowClickListener(AppListAdapter adapter, CheckBox checkBox) {
		this.adapter = adapter;
		this.checkBox = checkBox;
	}

	/**
	 * Opens the row menu for the row whose position is in the checkbox tag.
	 */
	public void onClick(View view) {
		adapter.listView.taskActivity.menu((Integer) checkBox.getTag());
	}
}
