package sodu.aonika.comaowayun;

import android.content.DialogInterface;

import sodu.aonika.comaowayun.util.OperationState;

/**
 * Confirmation handler. DELETE_MULTIPLE deletes the selection, and every other state deletes the
 * file at menuPos.
 */
class DeleteConfirmClick implements DialogInterface.OnClickListener
{
    final MainView mainView;

    DeleteConfirmClick(MainView mainView)
    {
        this.mainView = mainView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (MainView.viewState == OperationState.DELETE_MULTIPLE)
        {
            mainView.deleteSelected();
        }
        else
        {
            // The delete starts from a new worker thread, not on the dialog's thread.
            Runnable runnable = new DeleteFileRunnable(this);
            Thread thread = new Thread(runnable);
            thread.start();
        }
    }
}
