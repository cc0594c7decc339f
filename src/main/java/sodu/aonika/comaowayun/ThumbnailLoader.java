/*
 * Loads thumbnails on a background thread for the grid cells now on screen. It walks the visible
 * positions, skips items already marked thumbLoaded and decodes a scaled bitmap for image files or
 * a video frame thumbnail for video files. Each non-null result goes to the grid's photoLoaded.
 */
package sodu.aonika.comaowayun;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.AbsListView;

import sodu.aonika.comaowayun.appitem.FileItem;
import sodu.aonika.comaowayun.util.BitmapLoader;

class ThumbnailLoader extends Thread {
    final UnZIPGridView owner;
    private final AbsListView listView;

    ThumbnailLoader(UnZIPGridView unzipGridView, AbsListView objlistView) {
        owner = unzipGridView;
        listView = objlistView;
    }

    @Override
    public void run() {
        // retrieve the images
        int start = listView.getFirstVisiblePosition();
        // end is inclusive: with the first visible position 8 and 6 children, positions 8 to 13
        // are tried.
        int end = start + listView.getChildCount() - 1;
        if (owner != null) {
            // The loop also stops at the end of the adapter or of fileList, so neither is indexed
            // past its size.
            for (; start <= end
                    && start < owner.adapter
                    .getCount()
                    && start < owner.fileList.size(); start++) {
                FileItem holder = (FileItem) owner.adapter
                        .getItem(start);
                // The adapter item and the fileList entry are read at the same index.
                if (!holder.thumbLoaded
                        && owner.fileList.get(start) != null) {
                    String currentThumb = owner.fileList.get(
                            start).getAbsolutePath();

                    // Extensions are matched on the lowercased path, so a.JPG counts. Files of
                    // other types stay unmarked and are checked again on the next run.
                    if (currentThumb.toLowerCase().endsWith(
                            ".jpg")
                            || currentThumb.toLowerCase()
                            .endsWith(".jpeg")
                            || currentThumb.toLowerCase()
                            .endsWith(".png")
                            || currentThumb.toLowerCase()
                            .endsWith(".bmp")
                            || currentThumb.toLowerCase()
                            .endsWith(".gif")) {
                        Bitmap thumb = null;

                        try {
                            thumb = BitmapLoader
                                    .loadScaledBitmap(currentThumb);
                            // The item is marked loaded even when the decode returns null, so it
                            // is not tried again.
                            holder.thumbLoaded = true;
                        } catch (OutOfMemoryError e) {
                            // After an OutOfMemoryError the decode is tried once more; a second
                            // error propagates out of the thread.
                            thumb = BitmapLoader
                                    .loadScaledBitmap(currentThumb);
                            holder.thumbLoaded = true;
                        }
                        if (thumb != null) {
                            owner.photoLoaded(thumb, holder);
                        }
                    } else if ((currentThumb.toLowerCase()
                            .endsWith(".mp4")
                            || currentThumb.toLowerCase()
                            .endsWith(".mkv")
                            || currentThumb.toLowerCase()
                            .endsWith(".3gp") || currentThumb
                            .toLowerCase().endsWith(".webm"))
                            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                        // Video frames are taken only on Froyo or later; on older versions video
                        // items stay unmarked.
                        Bitmap thumb = null;

                        thumb = BitmapLoader
                                .scaleBitmap(ThumbnailUtils
                                        .createVideoThumbnail(currentThumb,
                                                MediaStore.Video.Thumbnails.MICRO_KIND));
                        // The item is marked loaded whether or not a frame could be made.
                        holder.thumbLoaded = true;
                        if (thumb != null) {
                            owner.photoLoaded(thumb, holder);
                        }
                    }
                }
            }
        }
    }
}
