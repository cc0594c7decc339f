/*
 * Dialog button handler that returns MainView to its reset state through resetStateHideTitle, then
 * clears the current file selection.
 */
package sodu.aonika.comaowayun;

import android.content.DialogInterface;

class DismissRefreshClick implements DialogInterface.OnClickListener
{
    final MainView mainView;

    DismissRefreshClick(MainView mainView)
    {
        this.mainView = mainView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        mainView.resetStateHideTitle();
        mainView.clearSelection();
    }
}
