package sodu.aonika.comaowayun.cloud;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import sodu.aonika.comaowayun.cloud.dropbox.DropboxProvider;

/**
 * Message and confirm dialogs of the cloud tasks.
 */
public class CloudDialogs {

	private final Context context;

	public CloudDialogs(Context context) {
		this.context = context;
	}

	/**
	 * Shows title and message with an OK button. Tasks call it from their worker threads, so the
	 * dialog is built on the main looper.
	 */
	public void showMessage(final String title, final String message) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(context).setTitle(title).setMessage(message)
						.setPositiveButton(android.R.string.ok, null).show();
			}
		});
	}

	/**
	 * Shows the account name; OK unlinks the account, Cancel keeps it.
	 */
	public void showConfirmDialog(String text, final DropboxProvider target) {
		new AlertDialog.Builder(context).setMessage(text)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						target.logOut();
					}
				})
				.setNegativeButton(android.R.string.cancel, null).show();
	}
}
