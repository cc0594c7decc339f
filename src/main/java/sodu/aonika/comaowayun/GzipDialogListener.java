/*
 * Reacts to a choice in a three-item dialog: item 0 starts an UngzipTask worker thread, item 1
 * enters the ungzip state through beginUngzipState, and item 2 calls noOp.
 */
package sodu.aonika.comaowayun;

import android.content.DialogInterface;
import android.view.View;

import sodu.aonika.comaowayun.util.OperationState;

class GzipDialogListener implements DialogInterface.OnClickListener {
	 final MainView mainView;

		GzipDialogListener(MainView mainView)
		{
			this.mainView = mainView;
		}
		/**
		 * Item 0 runs the gunzip task on a new thread, only in the neutral state. Item 2 ignores
		 * the state.
		 */
		public void onClick(DialogInterface dialog, int item) 
		{
			if(item == 0){
				UngzipTask ungzipTask = new UngzipTask(this);
				// The thread is built before the state check, and outside NEUTRAL_STATE it is
				// never started.
				Thread ungzipThread = new Thread(ungzipTask);
				if(MainView.viewState == OperationState.NEUTRAL_STATE)
				{
					// The phone title spinner is shown before the thread starts.
					if((MainView.IS_PHONE) && (mainView.titleProgressBar != null)){
						mainView.titleProgressBar.setVisibility(View.VISIBLE);
					}
					ungzipThread.start();
				}
			} else if (item == 1) {
				if (MainView.viewState == OperationState.NEUTRAL_STATE) {
					if (MainView.viewState == OperationState.NEUTRAL_STATE) {
						mainView.beginUngzipState();
					}
				}
			} else if (item == 2) {
				mainView.noOp();
			}
		}
	 }
