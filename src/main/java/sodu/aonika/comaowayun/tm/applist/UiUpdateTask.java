package sodu.aonika.comaowayun.tm.applist;

/**
 * UI thread: fills the adapter with the loaded entries in list order (onItemClick indexes
 * ignoredList by row) and closes the progress dialog.
 */
class UiUpdateTask implements Runnable {
	final IgnoreList owner;

	UiUpdateTask(IgnoreList owner) {
		this.owner = owner;
	}

	public void run() {
		for (int i = 0; i < owner.ignoredList.size(); i++) {
			owner.adapter.add(owner.ignoredList.get(i));
		}
		owner.adapter.notifyDataSetChanged();
		owner.progressDialog.dismiss();
	}
}
