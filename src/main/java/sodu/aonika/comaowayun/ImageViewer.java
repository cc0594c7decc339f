/*
 * Decodes the intent's content URI into a bitmap and shows it, and hooks up rotation only when
 * decoding produced an image.
 */
package sodu.aonika.comaowayun;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.FileNotFoundException;

/**
 * Shows the image given as the intent's data; the rotate button turns it 90 degrees per click
 * (RotateImageListener).
 */
public class ImageViewer extends Activity {
	Bitmap bitmap;
	ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_viewer);
		imageView = (ImageView) findViewById(R.id.image_viewer_image);
		try {
			bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(getIntent().getData()));
		} catch (FileNotFoundException e) {
			bitmap = null;
		}
		// A null bitmap leaves the image view empty.
		imageView.setImageBitmap(bitmap);
		// A null bitmap, from an unopenable URI or undecodable data, leaves the rotate button
		// without a listener.
		if (bitmap != null)
			findViewById(R.id.image_viewer_rotate).setOnClickListener(new RotateImageListener(this));
	}
}
