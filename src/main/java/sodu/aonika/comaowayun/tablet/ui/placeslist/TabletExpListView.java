/*
 * Expandable list of places that marks one child row as selected from a touch point. highlightItem
 * and cleanSelections walk the flat rows of getAdapter() and clear selected on each PlaceItem,
 * skipping group rows whose items fail the cast. They then ask the kept PlacesAdapter to redraw.
 * The two-argument setAdapter only stores the adapter and sets the selector; it does not install
 * the adapter in the view.
 */
package sodu.aonika.comaowayun.tablet.ui.placeslist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

import sodu.aonika.comaowayun.R;

public class TabletExpListView extends ExpandableListView {
	private PlacesAdapter adapter;
	private PlaceItem lastChild;
	public static boolean ITEM_INSIDE;
	
	public TabletExpListView(Context context) {
		super(context);
	}
	
	public TabletExpListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public TabletExpListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setAdapter(PlacesAdapter adapter, boolean ITEMS_inside) {
		this.adapter = adapter;
		setSelector(R.drawable.list_selector);
	}
	
	public void highlightItem(int x, int y) {
		// pointToPosition gives a flat row index, or a negative value when no row is at the point,
		// in which case only the clearing runs.
		int position = this.pointToPosition(x, y);
		int totalChildrenCount = this.getAdapter().getCount();
		for(int i = 0; i < totalChildrenCount; i++) {
			try {
				lastChild = (PlaceItem) this.getAdapter().getItem(i);
				lastChild.selected = false;
			} catch (ClassCastException e) {
				
			}
		}
		if (position >= 0) {
			try {
				lastChild = (PlaceItem) this.getAdapter().getItem(position);
				lastChild.selected = true;
				adapter.notifyDataSetChanged();
			} catch (ClassCastException e) {
				// a group title was hit
			}
		}
	}
	
	public void cleanSelections() {
		int totalChildrenCount = this.getAdapter().getCount();
		for(int i = 0; i < totalChildrenCount; i++) {
			try {
				lastChild = (PlaceItem) this.getAdapter().getItem(i);
				lastChild.selected = false;
			} catch (ClassCastException e) {
				
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Also keeps the adapter here, so a replaced adapter does not leave the old one in use.
	 */
	@Override
	public void setAdapter(android.widget.ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		this.adapter = (PlacesAdapter) adapter;
	}

	@Override
	public PlacesAdapter getExpandableListAdapter() {
		return adapter;
	}
}
