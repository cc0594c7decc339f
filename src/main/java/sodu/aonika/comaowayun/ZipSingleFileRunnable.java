/*
 * Background job that zips one file into a sibling archive named after it: it stores a new
 * ZipHelper on the owner, shows progress, then adds the file.
 */
package sodu.aonika.comaowayun;

import android.os.Looper;

import java.io.File;
import java.util.ArrayList;

import sodu.aonika.comaowayun.listener.ZipListener;
import sodu.aonika.comaowayun.util.ZipHelper;

class ZipSingleFileRunnable implements Runnable {
	final MainView owner;
	private final File file;
	
	ZipSingleFileRunnable(MainView context,File file) {
		owner=context; this.file=file;
	}
	
	@Override
	public void run() {
		Looper.prepare();
		// The archive sits next to the source with .zip appended, e.g. notes.txt becomes
		// notes.txt.zip; a file with no parent would throw here.
		String target = file.getParentFile().getAbsolutePath()
			+ "/" + file.getName() + ".zip";
			String title = owner.getResources().getString(
					R.string.file_compression_progress_msg);
			ArrayList<String> sourceList = new ArrayList<String>(1);
			sourceList.add(file.getAbsolutePath());
			owner.zipHelper = new ZipHelper(target, true);
			owner.zipHelper.loadModel();
			owner.zipHelper.addZipListener((ZipListener) MainView.mainView);
			owner.showArchiveProgress(title,owner.zipHelper);
			owner.zipHelper.addFiles(sourceList, target);
	}
}
