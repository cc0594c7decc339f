package sodu.aonika.comaowayun;

class ToastRunnable implements Runnable {
    final RenameThread owner;
    private final int msgResId;
    private final boolean keepOpen;

    ToastRunnable(RenameThread renameThread, int i, boolean z) {
        this.owner = renameThread;
        this.msgResId = i;
        this.keepOpen = z;
    }

    public void run() {
        this.owner.outerView.showToast(this.msgResId, 1);
        // With keepOpen false the pending file operation ends after the toast.
        if (!this.keepOpen) {
            this.owner.outerView.cancelFileOperation();
        }
    }
}
