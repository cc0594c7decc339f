/*
 * Dialog click handler with an empty body; it keeps its options view but takes no action.
 */
package sodu.aonika.comaowayun;

import android.content.DialogInterface;

class EmptyItemActionListener implements DialogInterface.OnClickListener {
	final CompressionOptionsView owner;
	
	EmptyItemActionListener(CompressionOptionsView withOwner) {
		owner=withOwner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {}		
	
}
