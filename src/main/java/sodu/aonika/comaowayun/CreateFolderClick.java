/*
 * Confirm handler for the new-folder dialog. A non-empty name is stored in mainView.newFolderName,
 * and the folder is made locally or through cloudListView, depending on transferType.
 */
package sodu.aonika.comaowayun;

import android.content.DialogInterface;
import android.widget.EditText;

import sodu.aonika.comaowayun.util.TransferType;

class CreateFolderClick implements DialogInterface.OnClickListener
{
    final MainView mainView;
    private final EditText nameInput; // Input field for new folder name

    CreateFolderClick(MainView mainView, EditText nameInput)
    {
        this.mainView = mainView;
        this.nameInput = nameInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Proceed if name entered
        if (nameInput.getText().length() > 0)
        {
            // The local branch passes no name to createFolder, so this field is the only place the
            // name is set here.
            mainView.newFolderName = nameInput.getText().toString();
            // Create folder based on current context
            if (mainView.transferType == TransferType.NORMAL)
            {
                mainView.createFolder();
            }
            else if (mainView.transferType == TransferType.CLOUD)
            {
                mainView.cloudListView.createFolder(mainView.newFolderName);
            }
        }
        else
        {
            // An empty name shows dialog 7 and creates nothing. A transferType other than NORMAL
            // or CLOUD stores the name but also creates nothing.
            MainView.mainView.fileDialogs(7);
        }
    }
}
