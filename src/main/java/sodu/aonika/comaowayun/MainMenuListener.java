package sodu.aonika.comaowayun;

import android.content.DialogInterface;

import sodu.aonika.comaowayun.util.OperationState;

class MainMenuListener implements DialogInterface.OnClickListener {
	final MainView owner;
	
	MainMenuListener(MainView withOwner) {
		owner=withOwner;
	}
	
	/**
	 * Index order must match the menu: 0 paste, 1 cancel, 2 properties, 3 exit. Cancel acts only
	 * in the neutral state.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			owner.paste();
		} else if (which == 1) {
			if (MainView.viewState == OperationState.NEUTRAL_STATE)
				owner.cancelFileOperations();
		} else if (which == 2) {
			owner.showProperties();
		} else if (which == 3) {
			owner.exitApp();
		}

	}
}
