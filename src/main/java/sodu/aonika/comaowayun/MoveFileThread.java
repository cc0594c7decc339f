package sodu.aonika.comaowayun;

import java.io.File;

import sodu.aonika.comaowayun.util.CompletionNotifier;

/**
 * 移动文件线程
 */
class MoveFileThread extends Thread {
    final MainView outerView;
    private final File old;
    private final boolean keepOpen;

    MoveFileThread(MainView activity, File file, boolean keepOpen) {
        this.outerView = activity;
        this.old = file;
        this.keepOpen = keepOpen;
    }

    /**
     * Moves pendingFile, name unchanged, into old's folder: the parent when old is a file, else
     * old itself. The toast depends on whether dest is a file after the attempt.
     */
    public void run() {
        int msgRes;
        File old = this.old;
        File dest = null;
        if (old.isFile()) {
            dest = new File(old.getParent() + "/" + this.outerView.pendingFile.getName());
        } else {
            dest = new File(old.getAbsoluteFile() + "/" + this.outerView.pendingFile.getName());
        }
        // The refresh is posted only on success. The toast is always posted, both through the
        // handler.
        if (this.outerView.pendingFile.renameTo(dest)) {
            new CompletionNotifier().onComplete();
            this.outerView.handler.post(new RefreshRunnable(this));
            msgRes = dest.isFile() ? R.string.file_moved : R.string.folder_moved;
        } else {
            msgRes = dest.isFile() ? R.string.file_move_failed : R.string.folder_move_failed;
        }
        this.outerView.handler.post(new ToastRunnable(this, msgRes, this.keepOpen));
    }

}
