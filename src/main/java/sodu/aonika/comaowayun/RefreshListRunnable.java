/*
 * Finishes a list reload: it notifies the adapter, marks the list idle with scrollCount reset to
 * one, optionally restores the saved position, and may hide the title progress bar.
 */
package sodu.aonika.comaowayun;

import android.widget.ProgressBar;

import sodu.aonika.comaowayun.util.OperationState;

class RefreshListRunnable implements Runnable {
	final ListFileLoader owner;
	private final boolean restoreSelection;
	
	RefreshListRunnable(ListFileLoader og, boolean r) {
		owner=og;
		restoreSelection=r;
	}
	
	@Override
	public void run() {
		owner.owner.adapter.notifyDataSetChanged();
		owner.owner.idle = true;
		owner.owner.scrollCount = 1;
		// restore selection state of the list
		if (restoreSelection)
			owner.owner.setSelection(owner.owner.position);
		// On phones the bar hides when a main view exists and either the state is neutral or the
		// OK button shows with at most one state stacked.
		if (owner.owner.mainView != null
				&& MainView.viewState == OperationState.NEUTRAL_STATE
				|| owner.owner.mainView != null
						&& owner.owner.mainView.okFileOpBtn.isShown()
						&& owner.owner.mainView.viewStateStack.size() <= 1) {
			if (MainView.IS_PHONE && owner.owner.mainView.titleProgressBar != null) {
				owner.owner.mainView.titleProgressBar
						.setVisibility(ProgressBar.GONE);
			}
		}
	}

}
