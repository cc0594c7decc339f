/*
 * Worker body that extracts the view's unlzma_source into its extract folder through
 * mainView.lzmaTask, picking the grid or list view by gridMode. It sets up no progress itself.
 */
package sodu.aonika.comaowayun;

class UnlzmaToFolderTask implements Runnable
{
    final MainView mainView;

    UnlzmaToFolderTask(MainView mainView)
    {
        this.mainView = mainView;
    }

    @Override
    public void run()
    {
        if (mainView.gridMode)
        {
            mainView.lzmaTask.extractArchiveTo(mainView.unzipGView.unlzma_source, mainView.unzipGView.getExtractToFolder());
        }
        else
        {
            mainView.lzmaTask.extractArchiveTo(mainView.unzipLView.unlzma_source, mainView.unzipLView.getExtractToFolder());
        }
    }
}
