/*
 * A dialog button listener that does nothing, so pressing the button only lets the dialog close
 * itself.
 */
package sodu.aonika.comaowayun;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    final MainView view;

    EmptyDialogClickListener(MainView mainView) {
        this.view = mainView;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
