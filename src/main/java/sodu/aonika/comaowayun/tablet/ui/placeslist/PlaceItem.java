/*
 * Serializable value for one places row: its group name, label, path, a type code and a row type,
 * plus a mutable selected flag read when the row is drawn. equals compares only label, path, group
 * and type, so two items that differ only in rowType or selected count as the same place.
 */
package sodu.aonika.comaowayun.tablet.ui.placeslist;

import java.io.Serializable;

public class PlaceItem implements Serializable {
	private String group;
	private String label;
	private String path;
	private int type;
	private int rowType;
	public boolean selected;

	public PlaceItem(String group, int rowType, String label, String path, int type) {
		this.group = group;
		this.rowType = rowType;
		this.label = label;
		this.path = path;
		this.type = type;
		this.selected = false;
	}

	public String getGroup() {
		return group;
	}

	public String getLabel() {
		return label;
	}

	public String getPath() {
		return path;
	}

	public int getType() {
		return type;
	}

	public boolean equals(Object item) {
		if (this != item) {
			if (item instanceof PlaceItem) {
				PlaceItem copy = (PlaceItem) item;
				return (copy.getLabel().equals(this.getLabel()) && copy
						.getPath().equals(this.getPath())
						&& copy.getGroup().equals(this.getGroup()) && copy
						.getType() == this.getType());
			} else {
				return false;
			}
		} else {
			return true;
		}
	}
}
