package sodu.aonika.comaowayun;

import android.content.DialogInterface;

/**
 * 
 * <p/>Title: EmptyDialogListener</p>
 * <p/>Description: An empty click response.</p>
 */
class EmptyDialogListener implements DialogInterface.OnClickListener {

    final MainView mainView;

    EmptyDialogListener(MainView view) {
        mainView = view;
    }

    /**
     * Ignores the click; any closing is left to the dialog itself.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }
}
