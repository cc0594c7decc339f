/*
 * Reinstalls the grid's current adapter and notifies it, so the grid rebuilds its cells from the
 * same data.
 */
package sodu.aonika.comaowayun;

class GridResetRunnable implements Runnable {
    final UnZIPGridView owner;

    GridResetRunnable(UnZIPGridView unzipGridView) {
        owner = unzipGridView;
    }

    @Override
    public void run() {
        owner.setAdapter(owner.adapter);
        owner.adapter.notifyDataSetChanged();
    }
}
