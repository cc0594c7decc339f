package sodu.aonika.comaowayun;

import android.content.DialogInterface;
import android.view.View;

import sodu.aonika.comaowayun.util.OperationState;

class MainDialogClickListener implements DialogInterface.OnClickListener {
	 final MainView mainView;

		MainDialogClickListener(MainView mainView)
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
				UngzipTask unzipTask = new UngzipTask(this);
				Thread unzipThread = new Thread(unzipTask);
				if(MainView.viewState == OperationState.NEUTRAL_STATE)
				{
					if((MainView.IS_PHONE) && (mainView.titleProgressBar != null)){
						mainView.titleProgressBar.setVisibility(View.VISIBLE);
					}
					unzipThread.start();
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
