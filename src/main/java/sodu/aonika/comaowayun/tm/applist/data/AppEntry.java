package sodu.aonika.comaowayun.tm.applist.data;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * One running app; ignored apps are saved as these by IgnoreStore. The icon is not saved.
 */
public class AppEntry implements Serializable {
	public String packageName;
	public transient Drawable icon;
	public String importanceLabel;
	public CharSequence label;
	public int pid;
}
