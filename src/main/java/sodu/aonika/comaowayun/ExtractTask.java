/*
 * Runs a password-protected zip extraction on the worker thread that PasswordDialogListener
 * starts. It posts ShowProgressRunnable to the main handler, stores the entered password on
 * MainView, then takes the source and target from the grid or list view. In UNZIP_STATE it
 * extracts the whole archive: to the extract-to folder when extractActive is set, otherwise into
 * the view's current parent path. In VIEW_ZIP_ARCHIVE_STATE it extracts only
 * MainView.chosenEntries to the extract-to folder. In any other state none of the branches run and
 * no extraction starts.
 */
package sodu.aonika.comaowayun;

import android.widget.EditText;

import sodu.aonika.comaowayun.util.OperationState;
import sodu.aonika.comaowayun.util.ZipHelper;

/**
 * 
 * <p/>Title: ExtractTask</p>
 * <p/>Description: for extract zip archive task.</p>
 */
class ExtractTask implements Runnable {

	/**
	 * The listener that started this task; its mainView field gives access to all shared state
	 * used below.
	 */
	final PasswordDialogListener holder;
	private final EditText passwordField;

	ExtractTask(PasswordDialogListener dialogListener, EditText passwordF) {
		holder = dialogListener;
		passwordField = passwordF;
	}

	public void run() {
		// The progress bar change is posted to the handler because run executes off the UI thread.
		holder.mainView.handler.post(new ShowProgressRunnable(this));
		// The password is stored on MainView first, and every extraction branch below reads it
		// back from archivePassword.
		holder.mainView.archivePassword = passwordField.getText().toString();

		// check if use extract to folder
		if (holder.mainView.extractActive && MainView.viewState == OperationState.UNZIP_STATE) {
			String msg = holder.mainView.getResources().getString(R.string.extr);
			holder.mainView.showProgressMessage(msg);

			// extract file with password
			if (holder.mainView.gridMode) {

				// Each run replaces mainView.zipHelper. loadModel and addUnzipListener come before
				// the extraction call so that MainView receives its unzip events.
				holder.mainView.zipHelper = new ZipHelper(holder.mainView.unzipGView.getUNZIPSourceFilePath(), false);
				holder.mainView.zipHelper.loadModel();
				holder.mainView.zipHelper.addUnzipListener(holder.mainView);
				holder.mainView.zipHelper.extractWithPassword(holder.mainView.unzipGView.getUNZIPSourceFilePath(),
						holder.mainView.unzipGView.getExtractToFolder(), holder.mainView.archivePassword);
			} else {
				holder.mainView.zipHelper = new ZipHelper(holder.mainView.unzipLView.getUNZIPSourceFilePath(), false);
				holder.mainView.zipHelper.loadModel();
				holder.mainView.zipHelper.addUnzipListener(holder.mainView);
				holder.mainView.zipHelper.extractWithPassword(holder.mainView.unzipLView.getUNZIPSourceFilePath(),
						holder.mainView.unzipLView.getExtractToFolder(), holder.mainView.archivePassword);
			}
		} else if (!holder.mainView.extractActive && MainView.viewState == OperationState.UNZIP_STATE) {
			// Without extractActive, the archive is extracted into the view's current parent path
			// instead of the extract-to folder.
			String msg = holder.mainView.getResources().getString(R.string.extr);
			holder.mainView.showProgressMessage(msg);

			// extract file with password
			if (holder.mainView.gridMode) {
				holder.mainView.zipHelper = new ZipHelper(holder.mainView.unzipGView.getUNZIPSourceFilePath(), false);
				holder.mainView.zipHelper.loadModel();
				holder.mainView.zipHelper.addUnzipListener(holder.mainView);
				holder.mainView.zipHelper.extractWithPassword(holder.mainView.unzipGView.getUNZIPSourceFilePath(),
						holder.mainView.unzipGView.getCurrentParentPath(), holder.mainView.archivePassword);
			} else {
				holder.mainView.zipHelper = new ZipHelper(holder.mainView.unzipLView.getUNZIPSourceFilePath(), false);
				holder.mainView.zipHelper.loadModel();
				holder.mainView.zipHelper.addUnzipListener(holder.mainView);
				holder.mainView.zipHelper.extractWithPassword(holder.mainView.unzipLView.getUNZIPSourceFilePath(),
						holder.mainView.unzipLView.getCurrentParentPath(), holder.mainView.archivePassword);
			}
		} else if (MainView.viewState == OperationState.VIEW_ZIP_ARCHIVE_STATE) {
			// In the view-archive state only the entries chosen before the password prompt are
			// extracted, into the extract-to folder.
			String msg = holder.mainView.getResources().getString(R.string.extr);
			holder.mainView.showProgressMessage(msg);

			if (holder.mainView.gridMode) {
				holder.mainView.zipHelper = new ZipHelper(holder.mainView.unzipGView.getUNZIPSourceFilePath(), false);
				holder.mainView.zipHelper.loadModel();
				holder.mainView.zipHelper.addUnzipListener(holder.mainView);
				holder.mainView.zipHelper.extractEntriesWithPassword(holder.mainView.unzipGView.getUNZIPSourceFilePath(),
						holder.mainView.unzipGView.getExtractToFolder(), holder.mainView.archivePassword,
						holder.mainView.chosenEntries);
			} else {

				holder.mainView.zipHelper = new ZipHelper(holder.mainView.unzipLView.getUNZIPSourceFilePath(), false);
				holder.mainView.zipHelper.loadModel();
				holder.mainView.zipHelper.addUnzipListener(holder.mainView);
				holder.mainView.zipHelper.extractEntriesWithPassword(holder.mainView.unzipLView.getUNZIPSourceFilePath(),
						holder.mainView.unzipLView.getExtractToFolder(), holder.mainView.archivePassword,
						holder.mainView.chosenEntries);
			}
		}
	}
}
