/*
 * Runnable showing a long "not enough space" toast on the main view; StorageUtils posts it.
 */
package sodu.aonika.comaowayun.util;

import android.widget.Toast;

import sodu.aonika.comaowayun.MainView;

class LowSpaceToast implements Runnable
{
    @Override
    public void run()
    {
        MainView.mainView.showToast("Not enough space on SD card!!!", Toast.LENGTH_LONG);
    }
}
