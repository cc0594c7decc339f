package sodu.aonika.comaowayun.appmanager;

import android.graphics.drawable.Drawable;

/**
 * One installed app as PackageLister builds it. version is display text ("Version: 1.2"), and
 * listIndex is the row it was checked in (set by AppsListView.getFilesToBackup).
 */
public class AppInfo {
    public Drawable icon;
    public String name;
    public String version;
    public String size;
    public long bytes;
    public boolean locked;
    public boolean disabled;
    public boolean backedUp;
    public String packageName;
    public String apkPath;
    public int listIndex;
}
