/*
 * Installs the grid's newly built adapter; the grid loader posts it to the grid.
 */
package sodu.aonika.comaowayun;

class GridAdapterSetter implements Runnable {
    final GridListLoader owner;

    GridAdapterSetter(GridListLoader listLoader) {
        owner = listLoader;
    }

    @Override
    public void run() {
        owner.owner.setAdapter(owner.owner.adapter);
    }
}
