/*
 * Creates one remote folder at the path given to the constructor on a background thread while an
 * indeterminate progress dialog is shown. It dismisses the dialog when the task ends. The task
 * carries no result, because both the background step and the post-execute step pass null. A
 * failed call is reported by building an error dialog inside createFolder, not through a return
 * value.
 */
package sodu.aonika.comaowayun.cloud.dropbox;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.exception.DropboxException;

import sodu.aonika.comaowayun.R;
import sodu.aonika.comaowayun.cloud.CloudDialogs;

public class CreateFolderTask extends AsyncTask {

	private DropboxAPI apiClient;
	private Context context;
	private final ProgressDialog progressDialog;
	private String path;

	public CreateFolderTask(DropboxAPI apiClient, String path, Context context) {
		this.path = path;
		this.apiClient = apiClient;
		this.context = context;
		progressDialog = new ProgressDialog(context);
		progressDialog.setIndeterminate(true);
		progressDialog.setMessage(context.getText(R.string.mkdir_progress_text));
		progressDialog.show();
	}

	@Override
	protected Object doInBackground(Object... params) {
		return createFolder((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onFolderCreated((Void) result);
	}

	/**
	 * execute needs no arguments, because the path comes from the constructor.
	 */
	protected Void createFolder(Void... params) {
		try {
			apiClient.createFolder(path);
		} catch (DropboxException ex) {
			showMessage(context.getString(R.string.dialog_mkdir_title),
					context.getString(R.string.dropbox_failed_message));
		}
		return null;
	}

	protected void onFolderCreated(Void result) {
		// The dialog is dismissed on success and on failure alike.
		progressDialog.dismiss();
	}
	
	private void showMessage(String title, String message) {
		CloudDialogs dialogs = new CloudDialogs(context);
		dialogs.showMessage(title, message);
	}
	
}
