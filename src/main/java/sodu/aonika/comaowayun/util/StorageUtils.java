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
        final int XLARGE_LAYOUT = 4;
        boolean largeDevice = false;
        if (Build.VERSION.SDK_INT >= 11)
        {
            // this is how to check size for Honeycomb and newer
            Configuration config = res.getConfiguration();
            try
            {
                Method isLayoutSizeAtLeast = config.getClass().getMethod("isLayoutSizeAtLeast", int.class);
                Boolean result = (Boolean)isLayoutSizeAtLeast.invoke(config, XLARGE_LAYOUT);
                largeDevice = result;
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
        boolean hasFreeSpace = (neededAmount <= freeSpace);
        return hasFreeSpace;
    }

    public static void warnIfLowSpace()
    {
        if (!StorageUtils.hasFreeSpace(Progress.elapsedTime))
        {
            MainView.mainView.handler.post(new LowSpaceToast());
        }
    }
}
