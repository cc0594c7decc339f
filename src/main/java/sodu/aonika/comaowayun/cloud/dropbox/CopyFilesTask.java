/*
 * Copies one remote entry into a remote folder on a background thread behind a progress dialog.
 * When the copy ends, it clears the main view's pending file operation and then either reloads the
 * destination listing or shows an error. execute takes three strings: the source path, the new
 * name and the destination folder. destDir is set during the background copy and read in
 * onCopyFinished, so that step depends on copyFile having run first.
 */
package sodu.aonika.comaowayun.cloud.dropbox;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.DropboxAPI.Entry;
import com.dropbox.client2.exception.DropboxException;

import sodu.aonika.comaowayun.MainView;
import sodu.aonika.comaowayun.R;
import sodu.aonika.comaowayun.cloud.CloudDialogs;
import sodu.aonika.comaowayun.cloud.CloudListView;

public class CopyFilesTask extends AsyncTask {

	private final ProgressDialog progressDialog;
	private CloudListView listView;
	private MainView mainView;
	private DropboxAPI apiClient;
	private String destDir;

	public CopyFilesTask(MainView mainView, DropboxAPI apiClient,
			CloudListView listView) {
		this.mainView = mainView;
		this.apiClient = apiClient;
		this.listView = listView;
		progressDialog = new ProgressDialog(mainView);
		progressDialog.setIndeterminate(true);
		progressDialog.setMessage("Copying files...");
		progressDialog.show();
	}

	@Override
	protected Object doInBackground(Object... params) {
		return copyFile((String[]) params);
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		updateProgress((Long[])values);
	}

	@Override
	protected void onPostExecute(Object result) {
		onCopyFinished((Entry)result);
	}

	protected Entry copyFile(String... params) {
		Entry result = null;
		// Example: params ("/a/b.txt", "b.txt", "/docs") copy the source to "/docs/b.txt".
		destDir = params[2];
		try {
			result = apiClient.copy(params[0], destDir + "/" + params[1]);
		} catch (DropboxException ex) {
			// a null result reports the failure
		}
		return result;
	}

	protected void updateProgress(Long... values) {
		// progress is not shown
	}

	protected void onCopyFinished(Entry result) {
		progressDialog.dismiss();
		// The pending operation is cleared on success and on failure alike.
		mainView.cancelFileOperation();
		if (result != null) {
			// Reloads the destination folder so the new copy shows in the list.
			listView.getFileList(destDir, false, true);
		} else {
			showMessage(mainView.getString(R.string.error_title),
					mainView.getString(R.string.dropbox_failed_message));
		}
	}
	
	private void showMessage(String title, String message) {
		CloudDialogs dialogs = new CloudDialogs(mainView);
		dialogs.showMessage(title, message);
	}
	
}
