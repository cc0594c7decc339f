/*
 * Cancel button handler that backs out of whatever operation MainView.viewState names. It first
 * ends select mode on the view that gridMode picks, grid or list, then calls the MainView reset or
 * clear method for that state. Each unpack state clears its own source, while pack, delete, move,
 * copy and rename all share resetStateHideTitle.
 */
package sodu.aonika.comaowayun;

import android.view.View;

import sodu.aonika.comaowayun.util.OperationState;

class CancelActionClick implements View.OnClickListener
{
    final MainView mainView;

    CancelActionClick(MainView mainView)
    {
        this.mainView = mainView;
    }

    @Override
    public void onClick(View v)
    {
        // Clear the in-progress flag
        if (mainView.gridMode)
        {
            // Only the view matching gridMode has its selectMode cleared; the other view keeps
            // whatever it had.
            mainView.unzipGView.selectMode = false;
        }
        else
        {
            mainView.unzipLView.selectMode = false;
        }
        // Dispatch action based on current mode
        if (MainView.viewState == OperationState.UNZIP_STATE)
        {
            // A state not named in this chain, such as NEUTRAL_STATE, reaches no branch, so the
            // click only ends select mode.
            mainView.clearUnzipSource();
        }
        else if (MainView.viewState == OperationState.PACK_ZIP_STATE || MainView.viewState == OperationState.PACK_ENCRY_ZIP_STATE)
        {
            mainView.resetStateHideTitle();
        }
        else if (MainView.viewState == OperationState.DELETE_MULTIPLE)
        {
            mainView.resetStateHideTitle();
        }
        else if (MainView.viewState == OperationState.MOVE_MULTIPLE)
        {
            mainView.resetStateHideTitle();
        }
        else if (MainView.viewState == OperationState.COPY_MULTIPLE || MainView.viewState == OperationState.RENAME_MULTIPLE)
        {
            mainView.resetStateHideTitle();
        }
        else if (MainView.viewState == OperationState.VIEW_ZIP_ARCHIVE_STATE)
        {
            // The zip and rar archive views each end through their own reset method rather than
            // resetStateHideTitle.
            mainView.resetStateAndRefresh();
        }
        else if (MainView.viewState == OperationState.VIEW_RAR_ARCHIVE_STATE)
        {
            mainView.resetStateAndRefreshList();
        }
        else if (MainView.viewState == OperationState.UNGZIP_STATE)
        {
            mainView.clearUngzipSource();
        }
        else if (MainView.viewState == OperationState.UNBZIP_STATE)
        {
            mainView.clearUnbzipSource();
        }
        else if (MainView.viewState == OperationState.UNRAR_STATE)
        {
            mainView.clearUnrarSource();
        }
        else if (MainView.viewState == OperationState.LZMA_STATE)
        {
            mainView.clearUnlzmaSource();
        }
        else if (MainView.viewState == OperationState.UNTAR_STATE)
        {
            mainView.clearUntarSource();
        }
    }
}
