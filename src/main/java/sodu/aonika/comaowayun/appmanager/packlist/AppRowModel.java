/*
 * Holds the display and selection state of one list row, copied from an AppInfo by AppsListView.
 */
package sodu.aonika.comaowayun.appmanager.packlist;

import android.graphics.drawable.Drawable;

public class AppRowModel {
    boolean checked;
    boolean disabled;
    Drawable icon;
    final AppsListView listView;
    boolean locked;
    String name;
    public boolean highlighted;
    String version;
    String size;

    AppRowModel(AppsListView appsListView, Drawable drawable, String name, String version, String size, boolean locked, boolean disabled, boolean highlighted) {
        this.listView = appsListView;
        this.icon = drawable;
        // The three strings are trimmed here, so a null name, version or size fails with a
        // NullPointerException.
        this.name = name.trim();
        this.version = version.trim();
        this.size = size.trim();
        // Every new model starts unchecked, so rebuilding the list clears any selection.
        this.checked = false;
        this.locked = locked;
        this.disabled = disabled;
        this.highlighted = highlighted;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
