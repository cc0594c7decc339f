/*
 * Callback for touches and long presses on views and for group and child selections in a list.
 */
package sodu.aonika.comaowayun.tablet.ui;

import android.view.View;
import android.widget.ListView;

public interface ItemCallback {
	public void onViewTouched(View view);
    public void onViewLongPressed(View view);
	public void onItemSelected(int groupPosition, int childPosition, ListView listView);
}
