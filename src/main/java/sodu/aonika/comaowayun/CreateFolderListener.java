package sodu.aonika.comaowayun;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;

class CreateFolderListener implements DialogInterface.OnClickListener {
	final MainView owner;
	private final File folder;
	private final boolean copy;
	
	CreateFolderListener(MainView context,File f,boolean copy) {
		owner=context; folder=f; this.copy=copy;
	}
	
	/**
	 * The copy or move runs even when mkdirs fails, including when the folder already exists.
	 * copy true copies, false moves.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (folder.mkdirs())
			owner.showToast(
					R.string.new_folder_success_infotext,
					Toast.LENGTH_LONG);
		else
			owner.showToast(
					R.string.new_folder_fail_infotext,
					Toast.LENGTH_LONG);
		if (copy)
			MainView.mainView.runFileCopy(folder, true);
		else
			MainView.mainView.startMoveThread(folder, true);
	}
}
