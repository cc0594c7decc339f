/*
 * Keeps one inflated task row and finds each child view by id at most once, so repeated binding of
 * the same row skips further findViewById calls.
 */
package sodu.aonika.comaowayun.tm.applist;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import sodu.aonika.comaowayun.R;

/**
 * Caches the views of one task row (R.layout.task_row), each looked up on first use.
 */
class RowHolder {
	private final View row;
	private CheckBox checkBox;
	private ImageView icon;
	private TextView title;
	private TextView subtitle;

	RowHolder(View row) {
		this.row = row;
	}

	CheckBox checkBox() {
		// A null field means the view has not been looked up yet. If the layout lacks the id,
		// findViewById returns null and the lookup repeats on every call.
		if (checkBox == null) {
			checkBox = (CheckBox) row.findViewById(R.id.tm_check);
		}
		return checkBox;
	}

	ImageView iconView() {
		if (icon == null) {
			icon = (ImageView) row.findViewById(R.id.tm_icon);
		}
		return icon;
	}

	TextView titleView() {
		if (title == null) {
			title = (TextView) row.findViewById(R.id.tm_title);
		}
		return title;
	}

	TextView subtitleView() {
		if (subtitle == null) {
			subtitle = (TextView) row.findViewById(R.id.tm_subtitle);
		}
		return subtitle;
	}
}
