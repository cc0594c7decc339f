/*
 * Cancel handler for a transfer prompt that shows a long toast, picking the folder or file message
 * by whether the target is a directory.
 */
package sodu.aonika.comaowayun;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;

class TransferCancelListener implements DialogInterface.OnClickListener {
	final MainView owner;
	private final File target;
	
	TransferCancelListener(MainView withOwner,File t) {
		owner=withOwner; target=t;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (target.isDirectory())
			owner.showToast(R.string.file_info_success_dir_infotext, Toast.LENGTH_LONG);
		else owner.showToast(R.string.file_info_success_file_infotext, Toast.LENGTH_LONG);

	}
}
