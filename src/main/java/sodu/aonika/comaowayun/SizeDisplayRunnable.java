package sodu.aonika.comaowayun;

import android.widget.TextView;

import sodu.aonika.comaowayun.util.FileManager;

class SizeDisplayRunnable implements Runnable
{
    final MainView mainView;
    private final TextView sizeText; // TextView to update
    private final FileManager fileManager; // FileManager providing size

    SizeDisplayRunnable(MainView mainView, TextView sizeText, FileManager fileManager)
    {
        this.mainView = mainView;
        this.sizeText = sizeText;
        this.fileManager = fileManager;
    }

    @Override
    public void run()
    {
        // The depth is read before the size, so the size shown last is the one the scan ended on.
        boolean scanning = fileManager.sizeRecursionDepth > 0;
        sizeText.setText(" " + fileManager.maxSizeMb + " MB");
        // Reposts itself every 100 ms while sizeRecursionDepth > 0. At 0 the last value stays
        // shown and polling stops.
        if (scanning)
        {
            mainView.countHandler.postDelayed(this, 100);
        }
        else
        {
            // Also drops any other pending post of this runnable.
            mainView.countHandler.removeCallbacks(this);
        }
    }
}
