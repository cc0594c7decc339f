/*
 * Handles the zip password dialog. A non-empty password starts an ExtractTask on a new thread, and
 * an empty one reopens dialog 14. Which button was pressed is not checked.
 */
package sodu.aonika.comaowayun;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * 
 * <p/>Title: PasswordDialogListener</p>
 * <p/>Description: for zip password dialog onClick event.</p>
 */
class PasswordDialogListener implements android.content.DialogInterface.OnClickListener {

	/**
	 * ExtractTask reaches MainView through this field via its holder.
	 */
	final MainView mainView;
	private final EditText passwordField;

	PasswordDialogListener(MainView view, EditText passwordF) {
		mainView = view;
		passwordField = passwordF;
	}

	public void onClick(DialogInterface d, int which) {

		// check password
		if (passwordField.getText().length() > 0) {
			// The same EditText is passed on, and ExtractTask reads the password from it again on
			// the worker thread.
			ExtractTask conTask = new ExtractTask(this, passwordField);
			Thread contThread = new Thread(conTask);
			contThread.start();
		} else { // start dialog again
			MainView.mainView.fileDialogs(14);
		}
	}
}
