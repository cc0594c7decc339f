/*
 * Handles the lzma dialog. Item 0 shows dialog 0, starts UnlzmaTask on a new thread, and records
 * LZMA_STATE. Item 1 calls beginLzmaState, and item 2 calls noOp. Items 0 and 1 act only in the
 * neutral state.
 */
package sodu.aonika.comaowayun;

import android.content.DialogInterface;

import sodu.aonika.comaowayun.util.OperationState;

/**
 * 
 * <p/>Title: LzmaDialogListener</p>
 * <p/>Description: for lzma operation dialog onClick event.</p>
 */
class LzmaDialogListener implements DialogInterface.OnClickListener {

    final MainView mainView;

    LzmaDialogListener(MainView view) {
        mainView = view;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            // Ten System.gc() requests are made before the task is built; item 1 makes the same
            // ten requests.
            for (int i = 0; i < 10; i++)
                System.gc();
            UnlzmaTask task = new UnlzmaTask(this);
            Thread t = new Thread(task);

            if (MainView.viewState == OperationState.NEUTRAL_STATE) {

                // show progress bar
                mainView.showDialog(0);

                t.start();
                // UnlzmaTask never sets viewState, so it is set and pushed here on the UI thread,
                // right after the thread starts.
                MainView.viewState = OperationState.LZMA_STATE;
                mainView.viewStateStack.push(MainView.viewState);

            }

        } else if (which == 1) {

            if (MainView.viewState == OperationState.NEUTRAL_STATE) {
                for (int i = 0; i < 10; i++)
                    System.gc();

                // Reached only from the neutral state, after the same garbage-collection requests.
                mainView.beginLzmaState();
            }

        } else if (which == 2) {
            mainView.noOp();
        }
    }
}
