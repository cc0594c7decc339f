/*
 * Builds small bitmaps sized from FileItem.iconSize. loadScaledBitmap decodes an image file with a
 * subsampling factor chosen from the file's byte length, and scaleBitmap resizes a bitmap already
 * in memory. Both stretch the image to iconSize plus fixed paddings. Both return null when there
 * is no image or when decoding or scaling fails.
 */
package sodu.aonika.comaowayun.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import sodu.aonika.comaowayun.appitem.FileItem;

public class BitmapLoader
{
    public static Bitmap loadScaledBitmap(String filePath)
    {
        final int widthPadding = 40;
        final int heightPadding = 25;

        Bitmap result = null;
        int px = FileItem.iconSize;

        Bitmap bitmap;

        File file = new File(filePath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.outWidth = px + widthPadding;
        options.outHeight = px + heightPadding;
        // Larger files are decoded with a bigger sample size to save memory
        options.inSampleSize = 4;
        // Sample size by file length: up to 102400 bytes keeps 4, 102401 to 255999 bytes gives 8,
        // and 256000 bytes or more gives 20. A 150 KB file is decoded at 8.
        if (file.length() > 100 * 1024 && file.length() < 250 * 1024)
        {
            options.inSampleSize = 8;
        }
        else if (file.length() >= 250 * 1024)
        {
            options.inSampleSize = 20;
        }
        try
        {
            bitmap = BitmapFactory.decodeFile(filePath, options);
            if (bitmap != null)
            {
                result = Bitmap.createScaledBitmap(bitmap, px + widthPadding, px + heightPadding, false);
            }
        }
        catch (OutOfMemoryError meme)
        {
            // Running out of memory is swallowed here, so the method returns null.
            System.gc();
        }

        return result;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap)
    {
        final int widthPadding = 40;
        final int heightPadding = 33;

       Bitmap result = null;
        int px = FileItem.iconSize;

        if (bitmap != null)
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            options.outWidth = px + widthPadding;
            options.outHeight = px + heightPadding;
            options.inSampleSize = 4;

            try
            {
                // The result is always 40 pixels wider and 33 taller than the icon size, with no
                // filtering.
                result = Bitmap.createScaledBitmap(bitmap, px + widthPadding, px + heightPadding, false);
            }
            catch (Exception e)
            {
                System.gc();
            }
        }

        return result;
    }
}
