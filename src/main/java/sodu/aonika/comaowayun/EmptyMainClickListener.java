/*
 * Dialog click handler with an empty body; it keeps the main view but never uses it.
 */
package sodu.aonika.comaowayun;

import android.content.DialogInterface;

class EmptyMainClickListener implements DialogInterface.OnClickListener {
	final MainView owner;
	
	EmptyMainClickListener(MainView withOwner) {
		owner=withOwner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {}
}
