/*
 * Click handler that rotates the viewer's bitmap 90 degrees clockwise and shows the result.
 */
package sodu.aonika.comaowayun;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

class RotateImageListener implements View.OnClickListener {
	final ImageViewer viewer;
	
	RotateImageListener(ImageViewer v) { viewer=v; }
	
	@Override
    public void onClick(View v) {
        // rotate the image 90 degrees
        Matrix matrix = new Matrix();
		matrix.setRotate(90);
        int width=viewer.bitmap.getWidth();
        int height=viewer.bitmap.getHeight();
        // createBitmap returns a new rotated bitmap with width and height swapped, e.g. 800x600
        // becomes 600x800, drawn with filtering on.
        viewer.bitmap=Bitmap
				.createBitmap(viewer.bitmap, 0, 0, width, height,
						matrix, true);
        viewer.imageView.setImageBitmap(viewer.bitmap);
    }
}
