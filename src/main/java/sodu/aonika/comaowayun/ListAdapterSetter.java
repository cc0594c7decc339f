/*
 * Installs the list's newly built adapter; the list loader posts it to the list.
 */
package sodu.aonika.comaowayun;

class ListAdapterSetter implements Runnable {
    final ListFileLoader owner;

    ListAdapterSetter(ListFileLoader listFileLoader) {
        owner = listFileLoader;
    }

    @Override
    public void run() {
        owner.owner.setAdapter(owner.owner.adapter);
    }
}
