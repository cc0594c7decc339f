package sodu.aonika.comaowayun;

/**
 * Extracts the view's unbzip_source into its extract folder. Unlike UngzipToFolderTask, it does no
 * progress setup.
 */
class UnbzipToFolderTask implements Runnable
{
    final MainView mainView;

    UnbzipToFolderTask(MainView mainView)
    {
        this.mainView = mainView;
    }

    @Override
    public void run()
    {
        if (mainView.gridMode)
        {
            mainView.bzipTask.unpackBZip(mainView.unzipGView.unbzip_source, mainView.unzipGView.getExtractToFolder());
        }
        else
        {
            mainView.bzipTask.unpackBZip(mainView.unzipLView.unbzip_source, mainView.unzipLView.getExtractToFolder());
        }
    }
}
