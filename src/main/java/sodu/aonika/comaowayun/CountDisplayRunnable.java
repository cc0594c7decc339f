package sodu.aonika.comaowayun;

import android.widget.TextView;

import sodu.aonika.comaowayun.util.FileManager;

class CountDisplayRunnable implements Runnable
{
    final MainView mainView;
    private final TextView countText;
    private final FileManager fileManager;

    CountDisplayRunnable(MainView mainView, TextView countText, FileManager fileManager)
    {
        this.mainView = mainView;
        this.countText = countText;
        this.fileManager = fileManager;
    }

    @Override
    public void run()
    {
        // The depth is read before the count, so the count shown last is the one the scan ended on.
        boolean scanning = fileManager.recursionDepth > 0;
        countText.setText(" " + fileManager.maxEntryCount);
        // Repolls every 100 ms while recursionDepth > 0. Polling stops simply by not reposting.
        if (scanning)
        {
            mainView.handler.postDelayed(this, 100);
        }
    }
}
