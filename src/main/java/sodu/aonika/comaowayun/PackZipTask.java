/*
 * Background job that builds a zip archive from the files selected in the active grid or list
 * view. The archive path comes from the current folder, or from the AndroZip folder under
 * sdCardPath when the view is at level 0. It stores a new ZipHelper on the owner and shows the
 * progress dialog. It then adds files plainly or with a password, depending on the shared
 * viewState.
 */
package sodu.aonika.comaowayun;

import android.os.Looper;

import java.io.File;
import java.util.ArrayList;

import sodu.aonika.comaowayun.listener.ZipListener;
import sodu.aonika.comaowayun.util.OperationState;
import sodu.aonika.comaowayun.util.ZipHelper;

class PackZipTask implements Runnable {
	final MainView owner;
	private final String password;
	private final int encryptionMode;
	
	PackZipTask(MainView cont,String pwd,int mode) {
		owner=cont; password=pwd; encryptionMode=mode;
	}
	
	@Override
	public void run() {
		// Looper.prepare gives this worker thread its own looper, so code run here that needs one
		// can work; calling it twice on the same thread throws.
		Looper.prepare();
		String zipFilePath;
		// At level 0 the view is moved to sdCardPath/AndroZip at level 2, and the title is
		// updated through the handler.
		if (!owner.gridMode && owner.unzipLView.level == 0) {
			String parent = owner.unzipLView.file
					.getAbsolutePath();
			owner.unzipLView.file = new File(owner.sdCardPath
					+ "/AndroZip");
			owner.unzipLView.file.mkdirs();
			owner.unzipLView.level = 2;
			// This value replaces the parent read above, so the archive name comes only from
			// sdCardPath and pendingName, e.g. /sdcard/AndroZip/photos.zip.
			parent = owner.sdCardPath + "/AndroZip/"
					+ owner.pendingName + ".zip";
			owner.handler.post(
					new PackZipTitleRunnable(PackZipTask.this));
			zipFilePath = parent;
		} else if (owner.gridMode && owner.unzipGView.level == 0) {
			String parent = owner.unzipGView.file
					.getAbsolutePath();
			owner.unzipGView.file = new File(owner.sdCardPath
					+ "/AndroZip");
			owner.unzipGView.file.mkdirs();
			owner.unzipGView.level = 2;
			parent = owner.sdCardPath + "/AndroZip/"
					+ owner.pendingName + ".zip";
			owner.handler.post(
					new PackZipTitleUpdater(
							PackZipTask.this));
			zipFilePath = parent;
		} else if (owner.gridMode) {
			// When the view's file is not a folder, the archive goes beside it in its parent
			// folder.
			if (owner.unzipGView.file.isDirectory())
				zipFilePath = owner.unzipGView.file
						.getAbsolutePath() + "/" + owner.pendingName
						+ ".zip";
			else
				zipFilePath = owner.unzipGView.file
						.getParent() + "/" + owner.pendingName
						+ ".zip";
		} else {
			if (owner.unzipLView.file.isDirectory())
				zipFilePath = owner.unzipLView.file
						.getAbsolutePath() + "/" + owner.pendingName
						+ ".zip";
			else
				zipFilePath = owner.unzipLView.file
						.getParent() + "/" + owner.pendingName
						+ ".zip";
		}
		String title = owner.getResources().getString(
				R.string.file_compression_progress_msg);
		ArrayList<String> sourceList;
		if (owner.gridMode)
			sourceList = owner.unzipGView
					.getFilesToPack(false);
		else
			sourceList = owner.unzipLView
					.getFilesToPack(false);
		owner.zipHelper = new ZipHelper(zipFilePath, true);
		owner.zipHelper.addZipListener((ZipListener) MainView.mainView);
		owner.zipHelper.loadModel();
		owner.showArchiveProgress(title,
				owner.zipHelper);
		// Only the two pack states add files; in any other state the progress dialog is shown but
		// nothing is added.
		if (MainView.viewState == OperationState.PACK_ZIP_STATE)
			owner.zipHelper.addFiles(sourceList, zipFilePath);
		else if (MainView.viewState == OperationState.PACK_ENCRY_ZIP_STATE)
			owner.zipHelper.addFilesWithOptions(sourceList,
					zipFilePath, true, password,
					encryptionMode);
	}
}
