/*
 * Confirm handler for the rename dialog, with two paths chosen by viewState. In RENAME_MULTIPLE it
 * renames every selected path to the typed base plus a running index, then clears the selection
 * and resets state. Otherwise it renames the single targetFile and sends any change of extension
 * through showOverwriteDialog first. An empty name shows dialog 13 instead.
 */
package sodu.aonika.comaowayun;

import android.content.DialogInterface;
import android.widget.EditText;

import java.io.File;
import java.util.ArrayList;

import sodu.aonika.comaowayun.util.OperationState;

class RenameDialogClick implements DialogInterface.OnClickListener
{
    final MainView mainView;
    private final EditText nameInput; // Input field for new name
    /**
     * Compared against the new name's tail from its last dot, dot included, so it is expected in
     * that same form, such as ".txt".
     */
    private final String extension; // Original file extension
    private final File targetFile; // Original file to rename

    RenameDialogClick(MainView mainView, EditText nameInput, String extension, File targetFile)
    {
        this.mainView = mainView;
        this.nameInput = nameInput;
        this.extension = extension;
        this.targetFile = targetFile;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Proceed if new name is provided
        if (nameInput.getText().length() > 0)
        {
            String newName = nameInput.getText().toString(); // Get new name
            if (MainView.viewState == OperationState.RENAME_MULTIPLE)
            {
                ArrayList filesToRename;

                if (mainView.gridMode)
                {
                    // The list holds path strings, hence the cast below.
                    filesToRename = mainView.unzipGView.getFilesToPack(false);
                }
                else
                {
                    filesToRename = mainView.unzipLView.getFilesToPack(false);
                }

                // Rename each selected file
                for (int index = 0; index < filesToRename.size(); index++)
                {
                    File file = new File((String) filesToRename.get(index));
                    // Each file keeps its own extension. With base "trip", "a.jpg" at index 2
                    // becomes "trip_2.jpg", and "notes" at index 0 becomes "trip_0".
                    if (file.getName().lastIndexOf(".") > -1)
                    {
                            // Append index to name for batch renaming
                            mainView.renameFile(file, newName + "_" + index +
                                                    file.getName()
                                                            .substring(file.getName().lastIndexOf(".")), false, (index + 1) == filesToRename.size());
                    }
                    else
                    {
                        // In both calls the last argument is true only for the final file, when
                        // index + 1 equals the list size.
                        mainView.renameFile(file, newName + "_" + index, false, (index + 1) == filesToRename.size());
                    }
                }

                mainView.clearSelection();
                mainView.resetStateHideTitle();
            }
            else
            {
                String newExt = "";
                try
                {
                    // A name without a dot makes lastIndexOf return -1, substring(-1) throws, and
                    // newExt stays empty. So "report" against ".pdf" takes the branch below.
                    newExt = newName
                            .substring(newName.lastIndexOf("."));
                } catch (Exception ignored)
                {
                }

                // Warn if extension changed
                if (!extension.equalsIgnoreCase(newExt))
                {
                    // Any change of extension goes to showOverwriteDialog instead, including
                    // dropping it. The comparison ignores case, so ".TXT" against ".txt" counts as
                    // unchanged.
                    MainView.mainView.showOverwriteDialog(targetFile, newName);
                }
                else
                {
                    mainView.renameFile(targetFile, newName, false, true);
                }
            }
        }
        else
        {
            MainView.mainView.fileDialogs(13);
        }
    }
}
