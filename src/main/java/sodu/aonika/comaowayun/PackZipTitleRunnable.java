package sodu.aonika.comaowayun;

/**
 * Sets the main title to the AndroZip folder under sdCardPath.
 */
class PackZipTitleRunnable implements Runnable {
	final PackZipTask task;
	
	PackZipTitleRunnable(PackZipTask t) { task=t; }
	
	@Override
	public void run() {
		MainView.mainView.setTitle(task.owner.sdCardPath
				+ "/AndroZip");
	}
}
