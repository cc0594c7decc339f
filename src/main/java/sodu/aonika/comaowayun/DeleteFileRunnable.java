package sodu.aonika.comaowayun;

/**
 * Worker-thread body started by DeleteConfirmClick.
 */
class DeleteFileRunnable implements Runnable
{
    final DeleteConfirmClick dialogListener;

    DeleteFileRunnable(DeleteConfirmClick dialogListener)
    {
        this.dialogListener = dialogListener;
    }

    @Override
    public void run()
    {
        if (dialogListener.mainView.gridMode)
        {
            // The view's position is set to menuPos before deleting. menuPos must be a valid index
            // into fileList, or get fails.
            dialogListener.mainView.unzipGView.position = MainView.mainView.menuPos;
            dialogListener.mainView.deleteFile(dialogListener.mainView.unzipGView.fileList
                    .get(MainView.mainView.menuPos));
        }
        else
        {
            dialogListener.mainView.unzipLView.position = MainView.mainView.menuPos;
            dialogListener.mainView.deleteFile(dialogListener.mainView.unzipLView.fileList
                    .get(MainView.mainView.menuPos));
        }
    }
}
