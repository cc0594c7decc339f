/*
 * Posted by MoveFileThread through the handler. It shows the move result toast on the main view
 * and, unless keepOpen is true, ends the operation with cancelFileOperation.
 */
package sodu.aonika.comaowayun;

import android.widget.Toast;

class ToastRunnable implements Runnable {
    final MoveFileThread owner;
    private final int msgResId;
    private final boolean keepOpen;

    ToastRunnable(MoveFileThread moveFileThread, int msgResId, boolean keepOpen) {
        this.owner = moveFileThread;
        this.msgResId = msgResId;
        this.keepOpen = keepOpen;
    }

    public void run() {
        this.owner.outerView.showToast(this.msgResId, Toast.LENGTH_LONG);
        if (!this.keepOpen) {
            this.owner.outerView.cancelFileOperation();
        }
    }
}
