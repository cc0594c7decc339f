/*
 * Stores a loaded bitmap as its file item's thumbnail, then notifies the list adapter so the row
 * redraws.
 */
package sodu.aonika.comaowayun;

import android.graphics.Bitmap;

import sodu.aonika.comaowayun.appitem.FileItem;

class PhotoLoadedRunnable implements Runnable {
	final UnZIPListView owner; private final Bitmap bitmap; 
	private final FileItem callback;
	
	PhotoLoadedRunnable(UnZIPListView og,FileItem cb,Bitmap b) {
		owner=og; callback=cb; bitmap=b;
	}
	
	@Override
	public void run() {
		callback.setThumbnail(bitmap);
		owner.adapter.notifyDataSetChanged();
	}
}
