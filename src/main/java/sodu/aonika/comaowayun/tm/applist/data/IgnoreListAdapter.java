/*
 * ArrayAdapter over AppEntry items. It inflates the given layout for a row only when no view is
 * passed in for reuse, then sets the icon and name views by id.
 */
package sodu.aonika.comaowayun.tm.applist.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import sodu.aonika.comaowayun.R;

/**
 * Rows of the ignore list: the app's icon and its label, or its package name without a label.
 */
public class IgnoreListAdapter extends ArrayAdapter {
	private final int layout;

	public IgnoreListAdapter(Context context, int layout, ArrayList entries) {
		super(context, layout, entries);
		this.layout = layout;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// Passing false keeps the inflated row unattached, leaving the list view to add it. A
			// recycled row already has the child views and is only refilled.
			view = LayoutInflater.from(getContext()).inflate(layout, parent, false);
		}
		// The cast assumes that every item in the list is an AppEntry.
		AppEntry entry = (AppEntry) getItem(position);
		((ImageView) view.findViewById(R.id.tm_ignore_icon)).setImageDrawable(entry.icon);
		((TextView) view.findViewById(R.id.tm_ignore_name)).setText(entry.label != null ? entry.label : entry.packageName);
		return view;
	}
}
