/*
 * Confirm handler for a new-folder dialog: it creates the folder along with any missing parents,
 * refreshes whichever of the grid or list view is active, shows a result toast, and on success
 * opens the new folder as a place.
 */
package sodu.aonika.comaowayun;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;

import sodu.aonika.comaowayun.tablet.ui.placeslist.PlaceItem;
import sodu.aonika.comaowayun.util.FileManager;

class CreateFolderConfirmListener implements DialogInterface.OnClickListener {
	final MainView owner;
	private final File directory;
	private final FileManager fileManager;
	private final PlaceItem placeItem;
	
	CreateFolderConfirmListener(MainView withOwner,File dir,FileManager fm,PlaceItem pi) {
		owner=withOwner;
		directory=dir;
		fileManager=fm;
		placeItem=pi;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		int pos;
		// mkdirs returns false both when the folder already exists and when it cannot be made, so
		// either case gets the failure toast and no navigation.
		if (directory.mkdirs()) {
			if (owner.gridMode) {
				if (owner.unzipGView.getLastVisiblePosition() > 1)
					pos = owner.unzipGView
							.getLastVisiblePosition()
							- 1;
				owner.unzipGView.refreshList(0);
			} else {
				if (owner.unzipLView
						.getLastVisiblePosition() > 1)
					pos = owner.unzipLView
							.getLastVisiblePosition()
							- 1;
				owner.unzipLView.refreshList(0);
			}
			owner.showToast(
					R.string.new_folder_success_infotext,
					Toast.LENGTH_SHORT);
			owner.navigateToPlace(fileManager,placeItem,directory);
		} else {
			owner.showToast(
					R.string.new_folder_fail_infotext,
					Toast.LENGTH_SHORT);
		}
	}
}
