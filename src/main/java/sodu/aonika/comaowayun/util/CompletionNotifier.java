package sodu.aonika.comaowayun.util;

/**
 * Run by each task after its listeners: the task is over, so the wake lock it took through
 * AppVariables.acquireWakeLock() is released.
 */
public class CompletionNotifier {
    public void onComplete() {
        AppVariables.releaseWakeLock();
    }
}
