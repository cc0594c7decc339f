package sodu.aonika.comaowayun;

/**
 * Attaches owner's adapter to the list and forces a redraw.
 */
class SetAdapterRunnable implements Runnable {
	final UnZIPListView owner;

	SetAdapterRunnable(UnZIPListView withContext) {
		owner = withContext;
	}

	@Override
	public void run() {
		owner.setAdapter(owner.adapter);
		owner.adapter.notifyDataSetChanged();
	}
}
