/*
 * Runnable posted to the owner's handler that sets the title to the AndroZip folder under
 * sdCardPath.
 */
package sodu.aonika.comaowayun;

class PackZipTitleUpdater implements Runnable {
	final PackZipTask task;
	
	PackZipTitleUpdater(PackZipTask t) { task=t; }
	
	@Override
	public void run() {
		MainView.mainView.setTitle(task.owner.sdCardPath
				+ "/AndroZip");
	}
}
