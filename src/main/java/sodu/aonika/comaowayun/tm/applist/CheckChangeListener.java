/*
 * Copies a row checkbox's checked state into the row model held by the adapter's list view.
 */
package sodu.aonika.comaowayun.tm.applist;

import android.widget.CheckBox;
import android.widget.CompoundButton;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	final AppListAdapter adapter;
	private final CheckBox checkBox;

	CheckChangeListener(AppListAdapter adapter, CheckBox checkBox) {
		this.adapter = adapter;
		this.checkBox = checkBox;
	}

	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		// The tag is read only when the event fires, so it must already hold the row's Integer
		// position, or the cast fails.
		adapter.listView.getRowModel((Integer) checkBox.getTag()).checked = isChecked;
	}
}
