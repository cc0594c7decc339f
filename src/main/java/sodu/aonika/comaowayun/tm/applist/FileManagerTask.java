package sodu.aonika.comaowayun.tm.applist;

/**
 * Posted by TaskManagerMain.fileManagerResult, which nothing calls; there is nothing to do.
 */
class FileManagerTask implements Runnable {
	FileManagerTask(TaskManagerMain main) {
	}

	public void run() {
	}
}
