package sodu.aonika.comaowayun;

/**
 * Posted by MoveFileThread after a successful move so the list refreshes through the handler.
 */
class RefreshRunnable implements Runnable {
    final MoveFileThread owner;

    RefreshRunnable(MoveFileThread moveFileThread) {
        this.owner = moveFileThread;
    }

    public void run() {
        this.owner.outerView.refreshList();
    }
}
