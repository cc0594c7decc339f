package sodu.aonika.comaowayun;

import android.view.View;

/**
 * 
 * <p/>Title: ShowProgressRunnable</p>
 * <p/>Description: Shows the progress bar before extracting files.</p>
 */
class ShowProgressRunnable implements Runnable {

	final ExtractTask task;

	ShowProgressRunnable(ExtractTask task) {
		this.task = task;
	}

	/**
	 * Posted through mainView's handler by ExtractTask. Shows the bar on phones only, and only if
	 * it exists.
	 */
	public void run() {
		// show progress bar
		if (MainView.IS_PHONE){
        	if(task.holder.mainView.titleProgressBar!=null)
        		task.holder.mainView.titleProgressBar.setVisibility(View.VISIBLE);
        }
	}
}
