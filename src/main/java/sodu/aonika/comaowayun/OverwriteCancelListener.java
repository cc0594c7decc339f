/*
 * Cancel handler for an overwrite prompt; its click body is empty and takes no action.
 */
package sodu.aonika.comaowayun;

import android.content.DialogInterface;

class OverwriteCancelListener implements DialogInterface.OnClickListener {
	final MainView owner;
	
	OverwriteCancelListener(MainView withOwner) {
		owner=withOwner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {}
}
