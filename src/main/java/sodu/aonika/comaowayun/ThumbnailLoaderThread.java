/*
 * Background thread that loads thumbnails for the rows currently on screen. Visible items without
 * a loaded thumbnail get a scaled bitmap if they are images. Video files get a micro thumbnail on
 * FROYO or later. Each non-null result goes to the owner's photoLoaded.
 */
package sodu.aonika.comaowayun;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.provider.MediaStore.Video.Thumbnails;
import android.widget.AbsListView;

import sodu.aonika.comaowayun.appitem.FileItem;
import sodu.aonika.comaowayun.util.BitmapLoader;

class ThumbnailLoaderThread extends Thread {
	final UnZIPListView owner;
	private final AbsListView visibleView;
	
	ThumbnailLoaderThread(UnZIPListView og, AbsListView visibleView) {
		owner=og; this.visibleView=visibleView;
	}
	
	@Override
	public void run() {
		int fpos = visibleView.getFirstVisiblePosition();
		// The range spans getChildCount rows from the first visible one, e.g. first position 10
		// with 6 children covers 10 to 15.
		int lastPos = fpos + visibleView.getChildCount() - 1;
		if (owner != null) {
			// The loop also stops at the adapter count and the fileList size, so a shorter list is
			// never indexed out of range.
			for (int p = fpos; p <= lastPos && p < owner.adapter
					.getCount() && p < owner.fileList.size(); p++) {
				FileItem item = (FileItem) owner.adapter
						.getItem(p);
				if (!item.thumbLoaded && owner.fileList.get(p) != null) {
					String path = owner.fileList.get(p).getAbsolutePath();
					if (path.toLowerCase().endsWith(".jpg")
							|| path.toLowerCase().endsWith(".jpeg")
							|| path.toLowerCase().endsWith(".png")
							|| path.toLowerCase().endsWith(".bmp")
							|| path.toLowerCase().endsWith(".gif")) {
						Bitmap photo;
						try {
							photo = BitmapLoader.loadScaledBitmap(path);
							item.thumbLoaded = true;
						} catch (OutOfMemoryError e) {
							photo = BitmapLoader
									.loadScaledBitmap(path);
							item.thumbLoaded = true;
						}
						if (photo != null) {
							owner.photoLoaded(photo,
									item);
						}
					} else if ((path.toLowerCase().endsWith(".mp4")
							|| path.toLowerCase().endsWith(".mkv")
							|| path.toLowerCase().endsWith(".3gp") || path
							.toLowerCase().endsWith(".webm"))
							&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
						Bitmap bmp = ThumbnailUtils
								.createVideoThumbnail(
										path,
										Thumbnails.MICRO_KIND);
						bmp = BitmapLoader.scaleBitmap(bmp);
						// The item is marked loaded even when no thumbnail was made, so later
						// passes skip it.
						item.thumbLoaded = true;
						if (bmp != null) {
							owner.photoLoaded(bmp, item);
						}
					}
				}
			}
		}
	}
}
