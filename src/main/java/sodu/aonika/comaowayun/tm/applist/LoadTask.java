/*
 * Runnable that calls loadAppIcons on the IgnoreList it was built with.
 */
package sodu.aonika.comaowayun.tm.applist;

class LoadTask implements Runnable {
	final IgnoreList owner;

	LoadTask(IgnoreList owner) {
		this.owner = owner;
	}

	public void run() {
		owner.loadAppIcons();
	}
}
