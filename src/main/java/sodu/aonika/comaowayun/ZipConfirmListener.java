/*
 * Handles confirmation of the compression options dialog. It reads the archive name and
 * selectedIndex, then calls startPackZip when the view state is PACK_ENCRY_ZIP_STATE and
 * startZipCompress in every other state.
 */
package sodu.aonika.comaowayun;

import android.content.DialogInterface;
import android.widget.Toast;

import sodu.aonika.comaowayun.util.OperationState;

class ZipConfirmListener implements DialogInterface.OnClickListener {
    final MainView owner;
    /**
     * The options view; the onClick parameter of the same name shadows it, so the code reads it as
     * this.dialog.
     */
    private final CompressionOptionsView dialog;

    ZipConfirmListener(MainView mainView,
                       CompressionOptionsView compressionOptionsView) {
        owner = mainView;
        dialog = compressionOptionsView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        int nameLength = this.dialog.nameField.getText().length();
        // An empty name shows an error and opens the dialog again; any non-empty text, even
        // spaces, is accepted.
        if (nameLength > 0) {

            String zipName = this.dialog.nameField.getText().toString();
            if (MainView.viewState == OperationState.PACK_ENCRY_ZIP_STATE) {
                // selectedIndex is passed as the options view last set it; ExclusiveCheckListener
                // sets it to 2.
                owner.startPackZip(zipName,
                        this.dialog.selectedIndex);
            } else {
                owner.startZipCompress(zipName,
                        this.dialog.selectedIndex);
            }
        } else {
            // The toast uses the file_not_found string.
            owner.showToast(R.string.file_not_found, Toast.LENGTH_LONG);
            owner.showCompressionOptions();
        }
    }
}
