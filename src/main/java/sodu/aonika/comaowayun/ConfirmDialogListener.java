package sodu.aonika.comaowayun;

import android.content.DialogInterface;

/**
 * 
 * <p/>Title: ConfirmDialogListener</p>
 * <p/>Description: Runs the confirmed action.</p>
 */
class ConfirmDialogListener implements DialogInterface.OnClickListener {

	final MainView mainView;

	ConfirmDialogListener(MainView view) {
		mainView = view;
	}

	/**
	 * Every button runs clearUnzipSource and leaves check mode (entries chosen in a zip), because
	 * which is never checked.
	 */
	public void onClick(DialogInterface dialog, int which) {
		mainView.clearUnzipSource();
		mainView.clearSelection();
	}
}
