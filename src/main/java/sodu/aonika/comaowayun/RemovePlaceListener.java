/*
 * Confirm handler that removes a place from the places list, saves the second group as bookmarks,
 * then resets the adapter and expands both groups.
 */
package sodu.aonika.comaowayun;

import android.content.DialogInterface;
import android.widget.ExpandableListView;

import sodu.aonika.comaowayun.tablet.ui.placeslist.BookmarkStore;
import sodu.aonika.comaowayun.tablet.ui.placeslist.PlaceItem;
import sodu.aonika.comaowayun.tablet.ui.placeslist.PlacesAdapter;

class RemovePlaceListener implements DialogInterface.OnClickListener {
	final MainView owner;
	private final ExpandableListView listView;
	private final PlaceItem item;
	
	RemovePlaceListener(MainView o,ExpandableListView lv,PlaceItem i) {
		owner=o;
		listView=lv;
		item=i;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		PlacesAdapter adapter = (PlacesAdapter) listView.getExpandableListAdapter();
		adapter.removeItem(item);
		// Only the second group is written, so the saved bookmarks match that group after the
		// removal.
		BookmarkStore.saveBookmarks(MainView.mainView, adapter.getSecondGroup());
		// The adapter is set again so the list rebuilds from the changed data, and groups 0 and 1
		// are then expanded explicitly.
		listView.setAdapter(adapter);
		listView.expandGroup(0);
		listView.expandGroup(1);
	}
}
