/*
 * Deletes the remote entry at the constructor's path on a background thread behind an
 * indeterminate progress dialog, then dismisses the dialog. It returns no result. A failed delete
 * is reported by showing a message from deleteRemote, not through the return value.
 */
package sodu.aonika.comaowayun.cloud.dropbox;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.exception.DropboxException;

import sodu.aonika.comaowayun.R;
import sodu.aonika.comaowayun.cloud.CloudDialogs;

public class DeleteFileTask extends AsyncTask {

	private final ProgressDialog progressDialog;
	private DropboxAPI apiClient;
	private Context context;
	private String path;

	public DeleteFileTask(DropboxAPI apiClient, String path, Context context) {
		this.apiClient = apiClient;
		this.path = path;
		this.context = context;
		progressDialog = new ProgressDialog(context);
		progressDialog.setIndeterminate(true);
		progressDialog.setMessage("Deleting ...");
		progressDialog.show();
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return deleteRemote((Void[]) params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		onDeleted((Void) result);
	}
	
	/**
	 * Called with no arguments, and params is ignored.
	 */
	protected Void deleteRemote(Void ... params) {
		try {
			apiClient.delete(path);
		} catch (DropboxException ex) {
			showMessage(context.getString(R.string.error_title),
					context.getString(R.string.dropbox_failed_message));
		}
		return null;
	}
	
	protected void onDeleted(Void result) {
		// Dismissal is the only follow-up, and no listing is reloaded here.
		progressDialog.dismiss();
	}
	
	private void showMessage(String title, String message) {
		CloudDialogs dialogs = new CloudDialogs(context);
		dialogs.showMessage(title, message);
	}
	
}
