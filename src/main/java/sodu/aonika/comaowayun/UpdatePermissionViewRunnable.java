/*
 * Shows the permission text and button for a file, gives both read-write or read-only wording, and
 * tags the button RW or RO.
 */
package sodu.aonika.comaowayun;

import android.view.View;

class UpdatePermissionViewRunnable implements Runnable {
	final MainView owner;
	private final boolean readable;
	private final boolean writable;
	private final boolean hidden;
	
	UpdatePermissionViewRunnable(MainView withOwner,boolean r,boolean w,boolean h) {
		owner=withOwner; readable=r; writable=w; hidden=h;
	}
	
	@Override
	public void run() {
		owner.permissionText.setVisibility(View.VISIBLE);
		owner.permissionButton.setVisibility(View.VISIBLE);
		// If neither branch matches, e.g. for an unreadable file, the text, label and tag keep
		// whatever they held before.
		if (readable && writable) {
			owner.permissionText.setText(R.string.fileinfo_read_text);
			owner.permissionButton.setText(R.string.fileinfo_read_mode);
			owner.permissionButton.setTag("RW");
		} else if (readable && !writable) {
			owner.permissionText.setText(R.string.fileinfo_readonly_text);
			owner.permissionButton.setText(R.string.fileinfo_readonly_mode);
			owner.permissionButton.setTag("RO");
		}
		// Hidden takes precedence: both widgets are hidden after being set, whatever the
		// permissions.
		if (hidden) {
			owner.permissionText.setVisibility(View.GONE);
			owner.permissionButton.setVisibility(View.GONE);
		}
	}
}
