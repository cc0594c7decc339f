package sodu.aonika.comaowayun;

/**
 * Posted by RenameThread after a successful rename so the list refreshes through the handler.
 */
class RefreshRunnable implements Runnable {
    final RenameThread owner;

    RefreshRunnable(RenameThread renameThread) {
        this.owner = renameThread;
    }

    public void run() {
        this.owner.outerView.refreshList();
    }
}
