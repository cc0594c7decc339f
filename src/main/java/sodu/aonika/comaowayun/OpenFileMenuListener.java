/*
 * Handles the entry chosen from a file's action menu, where the index selects one of five actions:
 * install as a package, extract here, extract to, open the archive, or the final no-op entry.
 */
package sodu.aonika.comaowayun;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import sodu.aonika.comaowayun.util.OperationState;

class OpenFileMenuListener implements DialogInterface.OnClickListener {
	final MainView owner;
	
	OpenFileMenuListener(MainView withOwner) {
		owner=withOwner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) { // install
			Intent intent = new Intent(
					Intent.ACTION_VIEW);
			Uri uri = null;
			// The package path comes from whichever of the grid or list view is active, with the
			// file scheme prefixed.
			if (owner.gridMode)
				uri = Uri.parse("file://"
						+ owner.unzipGView
								.getUNZIPSourceFilePath());
			else
				uri = Uri.parse("file://"
						+ owner.unzipLView
								.getUNZIPSourceFilePath());
			intent.setDataAndType(uri,
					"application/vnd.android.package-archive");
			// If no app can view the package, a failure toast is shown and the exception is not
			// rethrown.
			try {
				owner.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				owner.showToast(
						R.string.open_file_fail_infotext,
						Toast.LENGTH_LONG);
			}
		} else if (which == 1) {
			owner.startUnzipHere();
		} else if (which == 2) {
			// Extract to starts only from the neutral state; in any other state the click does
			// nothing.
			if (MainView.viewState == OperationState.NEUTRAL_STATE)
				owner.beginUnzipState();
		} else if (which == 3) {
			owner.openArchive();
		} else if (which == 4) {
			owner.noOp();
		}

	}
}
