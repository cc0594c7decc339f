/*
 * Handles the rar dialog by starting UnrarTask on a new thread, calling beginUnrarState, or
 * starting ViewRarArchiveTask on a new thread. The extract-here path sets UNRAR_STATE itself after
 * starting the thread. The listing path leaves VIEW_RAR_ARCHIVE_STATE for ViewRarArchiveTask to
 * set on its own thread.
 */
package sodu.aonika.comaowayun;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import sodu.aonika.comaowayun.util.OperationState;

/**
 * 
 * <p/>Title: RarDialogListener</p>
 * <p/>Description: for rar operation dialog onClick event.</p>
 */
class RarDialogListener implements DialogInterface.OnClickListener {

    final MainView mainView;

    RarDialogListener(MainView view) {
        mainView = view;
    }

    /**
     * Item 0 extracts here, 1 extracts to a chosen folder, 2 lists entries, 3 cancels. Items 0 to
     * 2 act only in the neutral state.
     */
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            UnrarTask task = new UnrarTask(this);
            Thread t = new Thread(task);

            if (MainView.viewState == OperationState.NEUTRAL_STATE) {

                // show progress bar
                if (MainView.IS_PHONE){
                	if(mainView.titleProgressBar!=null)
                		mainView.titleProgressBar.setVisibility(View.VISIBLE);
                }
                    
                // UnrarTask does not read viewState, so setting UNRAR_STATE after start is enough
                // for a later button click to route to startUnrar.
                t.start();
                MainView.viewState = OperationState.UNRAR_STATE;
                mainView.viewStateStack.push(MainView.viewState);

            }

        } else if (which == 1) {

            if (MainView.viewState == OperationState.NEUTRAL_STATE) {
                mainView.beginUnrarState();
            }

        } else if (which == 2) {

            if (MainView.viewState == OperationState.NEUTRAL_STATE) {
                // The loading toast is shown on the UI thread before the listing work moves to its
                // worker thread.
                mainView.showToast(R.string.msg_loading, Toast.LENGTH_SHORT);
                ViewRarArchiveTask task = new ViewRarArchiveTask(this);
                Thread t = new Thread(task);
                // This repeats the outer check with nothing in between, so the busy toast shows
                // only if viewState changes between the two reads.
                if (MainView.viewState == OperationState.NEUTRAL_STATE) {
                    t.start();
                } else {
                    mainView.showToast(R.string.msg_busy, Toast.LENGTH_LONG);
                }
            }

        } else if (which == 3) {
            mainView.noOp();
        }
    }
}
