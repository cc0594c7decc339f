/*
 * Hides an item view when it is touched and shows it again on a long press; item selection does
 * nothing.
 */
package sodu.aonika.comaowayun;

import android.view.View;
import android.widget.ListView;

import sodu.aonika.comaowayun.tablet.ui.ItemCallback;

class ItemViewCallback implements ItemCallback {
    /**
     * Stores the drawing cache background colour read from the touched view; this class only
     * writes it.
     */
    int savedColor;
    int dividerColor;
    final MainView owner;

    ItemViewCallback(MainView mainView) {
        owner = mainView;
        // Set once to a fixed opaque light grey; this class never reads it.
        dividerColor = 0xffcccccc;
    }

    @Override
    public void onItemSelected(int position, int id, ListView listView) {
    }

    @Override
    public void onViewTouched(View selectedView) {
        selectedView.setVisibility(View.INVISIBLE);
        savedColor = selectedView.getDrawingCacheBackgroundColor();
    }

    @Override
    public void onViewLongPressed(View selectedView) {
        selectedView.setVisibility(View.VISIBLE);
    }
}
