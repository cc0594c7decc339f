package sodu.aonika.comaowayun;

import android.content.DialogInterface;
import android.widget.EditText;

import sodu.aonika.comaowayun.util.OperationState;

/**
 * 
 * <p/>Title: ArchiveNameDialogListener</p>
 * <p/>Description: A listener of pack operation choose or input new name event.</p>
 */
class ArchiveNameDialogListener implements DialogInterface.OnClickListener {

    final MainView mainView;
    private final EditText nameField;

    ArchiveNameDialogListener(MainView view, EditText text) {
        mainView = view;
        nameField = text;
    }

    /**
     * An empty name reopens dialog 1 and nothing is packed. Otherwise the name is stored on
     * mainView before packing starts, and the state chooses between the encrypted and the plain
     * zip path.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {

        // check if a name was entered
        if (nameField.getText().length() > 0) {
            // set name
            mainView.pendingName = nameField.getText().toString();

            // check if it is encrypt arch
            if (MainView.viewState == OperationState.PACK_ENCRY_ZIP_STATE) {
                mainView.showCompressionOptions();
            } else
                mainView.startPackZip("", -1);
        } else {
            // start dialog again
            MainView.mainView.fileDialogs(1);
        }
    }
}
