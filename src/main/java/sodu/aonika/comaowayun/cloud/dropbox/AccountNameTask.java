/*
 * Fetches the signed-in account's display name on a background thread while an indeterminate
 * progress dialog is shown, then passes the name and the provider to a confirm dialog. The
 * constructor shows the dialog at once, so the task is meant to be executed right after it is
 * built. The post-execute step dismisses the dialog whether or not the fetch worked.
 */
package sodu.aonika.comaowayun.cloud.dropbox;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.exception.DropboxException;

import java.util.ArrayList;

import sodu.aonika.comaowayun.MainView;
import sodu.aonika.comaowayun.R;
import sodu.aonika.comaowayun.cloud.CloudDialogs;

public class AccountNameTask extends AsyncTask {

	private DropboxProvider target;
	private MainView mainView;
	private DropboxAPI apiClient;
	private ProgressDialog progressDialog;

	public AccountNameTask(MainView mainView, DropboxAPI apiClient, DropboxProvider target) {
		this.mainView = mainView;
		this.apiClient = apiClient;
		this.target = target;
		progressDialog = new ProgressDialog(mainView);
		progressDialog.setIndeterminate(true);
		progressDialog.setMessage(mainView.getText(R.string.open_downloading));
		progressDialog.show();
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The list travels as the untyped AsyncTask result and is cast back in onPostExecute.
		return fetchAccountName();
	}

	@Override
	protected void onPostExecute(Object result) {
		showAccountName((ArrayList)result);
	}

	/**
	 * The list holds exactly the account's display name on success and is empty on failure.
	 */
	protected ArrayList fetchAccountName(Void... params) {
		ArrayList result = new ArrayList();
		try {
			result.add(apiClient.accountInfo().displayName);
		} catch (DropboxException ex) {
			// the result stays empty on failure
		}
		return result;
	}

	protected void showAccountName(ArrayList result) {
		progressDialog.dismiss();
		// An empty list from a failed call only dismisses the progress dialog, and no error is
		// shown.
		if (result != null && result.size() == 1) {
			CloudDialogs dialogs = new CloudDialogs(mainView);
			dialogs.showConfirmDialog((String)result.get(0), target);
		}
	}

}
