package sodu.aonika.comaowayun;

import android.content.DialogInterface;

/**
 * Dialog click handler that does nothing for any button.
 */
class EmptyDialogClickListener2 implements DialogInterface.OnClickListener {
	final MainView owner;
	
	EmptyDialogClickListener2(MainView withOwner) {
		owner=withOwner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {}
}
