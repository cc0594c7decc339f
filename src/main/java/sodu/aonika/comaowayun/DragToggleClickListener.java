/*
 * Toggles drag mode on whichever file view is active, grid or list by gridMode. The button image
 * comes from the state that changeDragState returns: the on image when it returns true, the view
 * image otherwise.
 */
package sodu.aonika.comaowayun;

import android.view.View;

class DragToggleClickListener implements View.OnClickListener {
    final MainView owner;

    DragToggleClickListener(MainView mainView) {
        owner = mainView;
    }

    @Override
    public void onClick(View view) {
        if (owner.gridMode) {
            if (owner.unzipGView.changeDragState()) {
                owner.dragToggleButton.setImageResource(R.drawable.btn_drag_on);
            } else {
                owner.dragToggleButton.setImageResource(R.drawable.btn_drag_view);
            }
        } else if (owner.unzipLView.changeDragState()) {
            owner.dragToggleButton.setImageResource(R.drawable.btn_drag_on);
        } else {
            owner.dragToggleButton.setImageResource(R.drawable.btn_drag_view);
        }
    }
}
