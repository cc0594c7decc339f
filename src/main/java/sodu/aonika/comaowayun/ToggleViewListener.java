/*
 * Click handler for the title icon that flips its tag between 0 and 1, swapping the icon image and
 * fading the title alpha over 800 ms.
 */
package sodu.aonika.comaowayun;

import android.view.View;

class ToggleViewListener implements View.OnClickListener {
	final MainView owner;

	ToggleViewListener(MainView main) {
		owner = main;
	}

	@Override
	public void onClick(View v) {
		// The tag must already be an Integer; a null tag would throw on unboxing.
		if ((Integer) owner.titleIcon.getTag() == 0) {
			owner.titleIcon
					.setImageResource(R.drawable.ic_titlebar_grid_view);
			owner.titleIcon.setTag(Integer.valueOf(1));
			owner.animateTitleAlpha(1.0f, 0.0f, 800);
		} else if ((Integer) owner.titleIcon.getTag() == 1) {
			owner.titleIcon
					.setImageResource(R.drawable.ic_titlebar_list_view);
			owner.titleIcon.setTag(Integer.valueOf(0));
			owner.animateTitleAlpha(0.0f, 1.0f, 800);
		}
	}
}
