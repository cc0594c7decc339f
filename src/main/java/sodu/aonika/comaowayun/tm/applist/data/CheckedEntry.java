package sodu.aonika.comaowayun.tm.applist.data;

import java.io.Serializable;

/**
 * Saved check mark of one task row; icon holds the row name.
 */
public class CheckedEntry implements Serializable {
	public boolean checked;
	public String icon;
}
