/*
 * Expandable-list adapter over two parallel lists: groups holds group-name strings, and children
 * holds the list of PlaceItems for each group at the same index. addItem keeps the two lists in
 * step. The view methods read them by group and child position, indent child labels, and mark
 * selected children with the list selector background.
 */
package sodu.aonika.comaowayun.tablet.ui.placeslist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import sodu.aonika.comaowayun.R;

public class PlacesAdapter extends BaseExpandableListAdapter {
	private ArrayList groups;
	private Context context;
	private ArrayList children;

	public PlacesAdapter(Context context, ArrayList groups, ArrayList children) {
		this.context = context;
		this.groups = groups;
		this.children = children;
	}
	
	public boolean addItem(PlaceItem item) {
		boolean added = false;
		if(!groups.contains(item.getGroup())) {
			groups.add(item.getGroup());
		}
		int index = groups.indexOf(item.getGroup());
		// Creates the child list for a newly added group; one list is enough because groups grow
		// by one name at a time. Example: the first storage item gives groups [storage] at index
		// 0, and children grows from 0 lists to 1.
		if(children.size() < index + 1) {
			children.add(new ArrayList());
		}
		// Duplicates are judged by PlaceItem.equals, so an equal item is not added and the method
		// returns false.
		if(!((ArrayList)children.get(index)).contains(item)) {
			((ArrayList)children.get(index)).add(item);
			added = true;
		}
		return added;
	}
	
	public void removeItem(PlaceItem item) {
		// The item's group must already be present, and removal matches by PlaceItem.equals rather
		// than by identity.
		int index = groups.indexOf(item.getGroup());
		((ArrayList)children.get(index)).remove(item);
	}

	/**
	 * Index 1 is the bookmark group only when exactly one other group was created before it, as
	 * loadPlacesAdapter does.
	 */
	public ArrayList getSecondGroup() {
		return (ArrayList) children.get(1);
	}

	public Object getChild(int groupPosition, int childPosition) {
		return ((ArrayList) children.get(groupPosition)).get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View row = convertView;
		PlaceItem item = (PlaceItem) getChild(groupPosition, childPosition);
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.places_child_row, null);
		}
		TextView tv = (TextView) row.findViewById(R.id.text);
		if (item.selected) {
			tv.setBackgroundResource(R.drawable.list_selector);
		} else {
			tv.setBackgroundDrawable(null);
		}
		tv.setText("   " + item.getLabel());
		return row;
	}

	public int getChildrenCount(int groupPosition) {
		return ((ArrayList) children.get(groupPosition)).size();
	}

	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	public int getGroupCount() {
		return groups.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String group = (String) getGroup(groupPosition);
		View row = convertView;
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.places_group_row, null);
		}
		TextView tv = (TextView) row.findViewById(R.id.group_title);
		tv.setText(group);
		return row;
	}

	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public boolean areAllItemsEnabled() {
        return true;
    }
}
