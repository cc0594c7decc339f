/*
 * Worker body that shows the untar progress message, then unpacks the view's untar_source into its
 * extract folder with mainView.tarArchiver, the same field TarPackTask assigns. Unlike
 * TarPackTask, it does no Progress setup.
 */
package sodu.aonika.comaowayun;

class UntarToFolderTask implements Runnable
{
    final MainView mainView;

    UntarToFolderTask(MainView mainView)
    {
        this.mainView = mainView;
    }

    @Override
    public void run()
    {
        String info = mainView.getResources().getString(
                R.string.progress_untar);
        mainView.showProgressMessage(info);
        if (mainView.gridMode)
        {
            mainView.tarArchiver.untar(mainView.unzipGView.untar_source, mainView.unzipGView.getExtractToFolder());
        }
        else
        {
            mainView.tarArchiver.untar(mainView.unzipLView.untar_source, mainView.unzipLView.getExtractToFolder());
        }
    }
}
