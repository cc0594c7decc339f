package sodu.aonika.comaowayun.cloud.items;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds the row of one cloud entry: icon, name, and the size at the right.
 */
public final class CloudItemViewFactory {

	/**
	 * Name text size; MainView sets it from the row_setting preference.
	 */
	public static int largeTextSize = 17;

	public static View buildView(Context context, Bitmap icon, String title, String size) {
		LinearLayout row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER_VERTICAL);
		ImageView iconView = new ImageView(context);
		iconView.setImageBitmap(icon);
		row.addView(iconView);
		TextView titleView = new TextView(context);
		titleView.setText(title);
		titleView.setTextSize(largeTextSize);
		titleView.setSingleLine();
		titleView.setPadding(8, 12, 8, 12);
		row.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		TextView sizeView = new TextView(context);
		sizeView.setText(size);
		sizeView.setTextSize(largeTextSize - 3);
		sizeView.setPadding(8, 0, 8, 0);
		row.addView(sizeView);
		return row;
	}
}
