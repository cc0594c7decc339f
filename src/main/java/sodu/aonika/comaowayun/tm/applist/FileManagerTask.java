package sodu.aonika.comaowayun.tm.applist;

/**
 * Posted by TaskManagerMain.fileManagerResult, which nothing calls; there is nothing to do.
 */
class FileManagerTask implements Runnable {
	final TaskManagerMain main;

	FileManagerTask(TaskManagerMain main) {
		this.main = main;
	}

	public void run() {
	}
}
