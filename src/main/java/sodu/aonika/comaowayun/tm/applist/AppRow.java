package sodu.aonika.comaowayun.tm.applist;

import android.graphics.drawable.Drawable;

/**
 * One task row. name is the shown title, "<label>  CPU: ..."; type is the importance label.
 */
public class AppRow {
	public Drawable icon;
	public String name;
	public String type;
	public boolean checked;

	AppRow(AppsTaskListView listView, Drawable icon, String name, String type) {
		this.icon = icon;
		this.name = name;
		this.type = type;
	}

	@Override
	public String toString() {
		return this.name;
	}
}
