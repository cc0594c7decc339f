/*
 * Task that ends the whole process with exit status zero.
 */
package sodu.aonika.comaowayun;

class ExitRunnable implements Runnable {
	final MainView owner;
	
	ExitRunnable(MainView o) {
		owner=o;
	}
	
	@Override
	public void run() {
		System.exit(0);
	}
}
