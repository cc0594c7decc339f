/*
 * Worker body that passes the view's unrar_source and extract folder to
 * mainView.rarExtractor.extractAll, choosing the grid or list view by gridMode. It shows no
 * progress message itself.
 */
package sodu.aonika.comaowayun;

class UnrarToFolderTask implements Runnable
{
    final MainView mainView;

    UnrarToFolderTask(MainView mainView)
    {
        this.mainView = mainView;
    }

    @Override
    public void run()
    {
        if (mainView.gridMode)
        {
            mainView.rarExtractor.extractAll(mainView.unzipGView.unrar_source, mainView.unzipGView.getExtractToFolder());
        }
        else
        {
            mainView.rarExtractor.extractAll(mainView.unzipLView.unrar_source, mainView.unzipLView.getExtractToFolder());
        }
    }
}
