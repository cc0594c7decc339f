/*
 * Handles the three-item bzip dialog. Item 0 starts UnbzipTask on a new thread, item 1 calls
 * beginUnbzipState, and item 2 calls noOp. Items 0 and 1 act only in the neutral state.
 */
package sodu.aonika.comaowayun;

import android.content.DialogInterface;
import android.view.View;

import sodu.aonika.comaowayun.util.OperationState;

/**
 * 
 * <p/>Title: BzipDialogListener</p>
 * <p/>Description: for bzip operation dialog onClick event.</p>
 */
class BzipDialogListener implements DialogInterface.OnClickListener {

    final MainView mainView;

    BzipDialogListener(MainView view) {
        mainView = view;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            // The task and thread are built before the state check, so outside the neutral state
            // they are created but never started.
            UnbzipTask task = new UnbzipTask(this);
            Thread bzipT = new Thread(task);

            if (MainView.viewState == OperationState.NEUTRAL_STATE) {
                // show progress bar
                if (MainView.IS_PHONE){
                	// On phones, the title progress bar is made visible before the worker starts,
                	// and only if the bar exists.
                	if(mainView.titleProgressBar!=null)
                		mainView.titleProgressBar.setVisibility(View.VISIBLE);
                }

                // UnbzipTask sets UNBZIP_STATE itself on the worker thread, so viewState changes
                // only after this start.
                bzipT.start();
                }

        } else if (which == 1) {
            if (MainView.viewState == OperationState.NEUTRAL_STATE) {
                if (MainView.viewState == OperationState.NEUTRAL_STATE) {
                    mainView.beginUnbzipState();
                }
            }

        } else if (which == 2) {
            mainView.noOp();
        }
    }
}
