/*
 * Runs on the view after a grid load. It redraws the adapter, re-enables scrolling with
 * scrollCount reset to 1, may jump back to the saved position, and can hide the phone title
 * progress bar.
 */
package sodu.aonika.comaowayun;

import android.view.View;

import sodu.aonika.comaowayun.util.OperationState;

class GridRefreshRunnable implements Runnable {
    final GridListLoader owner;
    private final boolean scrollToSelection;

    GridRefreshRunnable(GridListLoader listLoader, boolean objscrollToSelection) {
        owner = listLoader;
        scrollToSelection = objscrollToSelection;
    }

    @Override
    public void run() {
        owner.owner.adapter
                .notifyDataSetChanged();
        owner.owner.scrollAllowed = true;
        owner.owner.scrollCount = 1;
        if (scrollToSelection) {
            owner.owner.setSelection(owner.owner.position);
        }
        // The bar is hidden on phones when no operation is running, or when the file-operation OK
        // button is shown with at most one state on viewStateStack; otherwise it stays visible.
        if ((owner.owner.mainView != null
                && MainView.viewState == OperationState.NEUTRAL_STATE)
                || (owner.owner.mainView != null
                && owner.owner.mainView.okFileOpBtn.isShown()
                && owner.owner.mainView.viewStateStack
                .size() <= 1)) {
            if (MainView.IS_PHONE
                    && owner.owner.mainView.titleProgressBar != null) {
                owner.owner.mainView.titleProgressBar
                        .setVisibility(View.GONE);
            }
        }
    }
}
