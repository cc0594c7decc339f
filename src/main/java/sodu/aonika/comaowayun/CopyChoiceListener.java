/*
 * Dialog click handler for a copy choice: when the target does not exist yet it reopens the
 * transfer dialog in copy mode, otherwise it starts copying into the target.
 */
package sodu.aonika.comaowayun;

import android.content.DialogInterface;

import java.io.File;

class CopyChoiceListener implements DialogInterface.OnClickListener {
	final MainView owner;
	private final File target;
	private final File source;
	
	CopyChoiceListener(MainView withOwner,File t,File s) {
		owner=withOwner;
		target=t;
		source=s;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (!target.exists())
			owner.showTransferDialog(source, target, true);
		else
			MainView.mainView.runFileCopy(target, true);
	}
}
