/*
 * Attaches a decoded thumbnail to one file item, then notifies the grid's adapter so the cells
 * redraw with it.
 */
package sodu.aonika.comaowayun;

import android.graphics.Bitmap;

import sodu.aonika.comaowayun.appitem.FileItem;

class ThumbnailApplier implements Runnable {
    final UnZIPGridView owner;
    private final FileItem holder;
    private final Bitmap bitmap;

    ThumbnailApplier(UnZIPGridView unzipGridView, FileItem objholder,
                     Bitmap objbitmap) {
        owner = unzipGridView;
        holder = objholder;
        bitmap = objbitmap;
    }

    @Override
    public void run() {
        holder.setThumbnail(bitmap);
        owner.adapter.notifyDataSetChanged();
    }
}
