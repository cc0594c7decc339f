/*
 * Checks screen size and free space on external storage. It also posts a warning toast when the
 * pending operation's byte count exceeds that free space.
 */
package sodu.aonika.comaowayun.util;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.lang.reflect.Method;

import sodu.aonika.comaowayun.MainView;

public class StorageUtils
{
    public static boolean isLargeLayout(Resources res)
    {
        boolean largeDevice = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            // this is how to check size for Honeycomb and newer
            Configuration config = res.getConfiguration();
            try
            {
                // The method is called by reflection. Before Honeycomb, or if the call fails, the
                // layout counts as not extra large.
                Method isLayoutSizeAtLeast = config.getClass().getMethod("isLayoutSizeAtLeast", int.class);
                largeDevice = (Boolean)isLayoutSizeAtLeast.invoke(config, Configuration.SCREENLAYOUT_SIZE_XLARGE);
            }

            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return largeDevice;
    }

    public static boolean hasFreeSpace(long neededAmount)
    {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        @SuppressWarnings("deprecation")
        long freeSpace = (long)stat.getBlockSize() * stat.getAvailableBlocks();
        return neededAmount <= freeSpace;
    }

    public static void warnIfLowSpace()
    {
        // Compares free space against whatever Progress.bytesToProcess holds at call time, and
        // posts the toast through the main view's handler.
        if (!StorageUtils.hasFreeSpace(Progress.bytesToProcess))
        {
            MainView.mainView.handler.post(new LowSpaceToast());
        }
    }
}
