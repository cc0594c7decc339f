package sodu.aonika.comaowayun;

import android.content.DialogInterface;

import sodu.aonika.comaowayun.util.OperationState;

class ZipDialogListener implements DialogInterface.OnClickListener {
	final MainView owner;
	
	ZipDialogListener(MainView withOwner) {
		owner=withOwner;
	}
	
	/**
	 * Index order must match the menu: 0 extract here, 1 extract to, 2 view contents, 3 cancel.
	 * Extract to acts only in the neutral state.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			owner.startUnzipHere();
		} else if (which == 1) {
			if (MainView.viewState == OperationState.NEUTRAL_STATE)
				owner.beginUnzipState();
		} else if (which == 2) {
			owner.openArchive();
		} else if (which == 3) {
			owner.noOp();
		}

	}
}
