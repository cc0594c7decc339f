package sodu.aonika.comaowayun;

import android.content.DialogInterface;
import android.view.View;

import sodu.aonika.comaowayun.util.OperationState;

/**
 * 
 * <p/>Title: TarDialogListener</p>
 * <p/>Description: for tar operation dialog onClick event.</p>
 */
class TarDialogListener implements android.content.DialogInterface.OnClickListener {

    final MainView mainView;

    TarDialogListener(MainView view) {
        mainView = view;
    }

    /**
     * Item 0 extracts on a worker thread, 1 extracts to a chosen folder, 2 lists the archive, 3
     * cancels. Items 0 to 2 run only in the neutral state, so a click during another operation
     * does nothing.
     */
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            UntarTask task = new UntarTask(this);
            Thread t = new Thread(task);

            if (MainView.viewState == OperationState.NEUTRAL_STATE) {
                // show progress bar
                if (MainView.IS_PHONE){
                	// Phone layouts only, and only when the progress bar exists.
                	if(mainView.titleProgressBar!=null)
                		mainView.titleProgressBar.setVisibility(View.VISIBLE);
                }
                
                t.start();
            }

        } else if (which == 1) {

            if (MainView.viewState == OperationState.NEUTRAL_STATE) {
                if (MainView.viewState == OperationState.NEUTRAL_STATE) {
                    mainView.beginUntarState();
                }
            }

        } else if (which == 2) {

            if (MainView.viewState == OperationState.NEUTRAL_STATE) {

                mainView.tarList();
            }

        } else if (which == 3) {
            mainView.noOp();
        }
    }
}
