/*
 * Handles a pick from an item-list dialog by mapping the index to an action. Index 0 zips with a
 * null argument, 1 opens compression options in pack mode, 2 starts gzip, 3 tars in the
 * background, 4 opens and 5 shares the selected file. Any other index does nothing.
 */
package sodu.aonika.comaowayun;

import android.content.DialogInterface;
import android.view.View;

import sodu.aonika.comaowayun.util.OperationState;

class MenuItemDialogClick implements DialogInterface.OnClickListener
{
    final MainView mainView;

    MenuItemDialogClick(MainView mainView)
    {
        this.mainView = mainView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Handle the chosen menu item
        if (which == 0)
        {
            mainView.zipFile(null);
        }
        else if (which == 1)
        { // Pack files
            // viewState is set first so that showCompressionOptions already sees PACK_ZIP_STATE.
            MainView.viewState = OperationState.PACK_ZIP_STATE;
            mainView.showCompressionOptions();
        }
        else if (which == 2)
        {
            mainView.startGzipThread();
        }
        else if (which == 3)
        { // Tar the selected file in the background
            Runnable tarRunnable = new TarPackTask(this);
            Thread thread = new Thread(tarRunnable);
            // The tar thread starts only from NEUTRAL_STATE. In any other state it is built but
            // never started, so choosing tar then has no effect.
            if (MainView.viewState == OperationState.NEUTRAL_STATE)
            {
                // The title spinner is shown only when IS_PHONE is true and the bar exists;
                // otherwise the thread starts with no spinner.
                if (MainView.IS_PHONE && mainView.titleProgressBar != null)
                {
                    mainView.titleProgressBar.setVisibility(View.VISIBLE);
                }
                thread.start();
            }
        }
        else if (which == 4)
        {
            if (mainView.gridMode)
            {
                mainView.unzipGView.getSelectedFile().getAbsolutePath();
            }
            else
            {
                mainView.unzipLView.getSelectedFile().getAbsolutePath();
            }
            if (mainView.gridMode)
            {
                // Opens the selected file of whichever view gridMode names.
                mainView.openFile(mainView.unzipGView.getSelectedFile());
            }
            else
            {
                mainView.openFile(mainView.unzipLView.getSelectedFile());
            }
        }
        else if (which == 5)
        {
            mainView.shareFile();
        }
    }
}
