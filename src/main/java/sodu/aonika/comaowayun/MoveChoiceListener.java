/*
 * Dialog click handler for a move choice: with no existing target it reopens the transfer dialog
 * in move mode, otherwise it starts the move thread into the target.
 */
package sodu.aonika.comaowayun;

import android.content.DialogInterface;

import java.io.File;

class MoveChoiceListener implements DialogInterface.OnClickListener {
	final MainView owner;
	private final File target;
	private final File source;
	
	MoveChoiceListener(MainView cont,File t,File s) {
		owner=cont; target=t; source=s;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (!target.exists())
			owner.showTransferDialog(source, target, false);
		else
			MainView.mainView.startMoveThread(target, true);
	}
}
