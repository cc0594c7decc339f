/*
 * Opens file dialog 15 on every click, with no check of the operation state.
 */
package sodu.aonika.comaowayun;

import android.view.View;

class FileDialogClickListener implements View.OnClickListener {
    final MainView owner;

    FileDialogClickListener(MainView mainView) {
        owner = mainView;
    }

    @Override
    public void onClick(View view) {
        owner.fileDialogs(15);
    }
}
