/*
 * Unpacks the active view's gzip source on a worker thread. It creates a GzipTask with MainView as
 * unpack listener, records UNGZIP_STATE and shows a progress message. It then adds the source size
 * to the shared Progress counters before unpacking.
 */
package sodu.aonika.comaowayun;

import java.io.File;

import sodu.aonika.comaowayun.util.FileManager;
import sodu.aonika.comaowayun.util.GzipTask;
import sodu.aonika.comaowayun.util.OperationState;
import sodu.aonika.comaowayun.util.Progress;

/**
 * 
 * <p/>Title: UngzipTask</p>
 * <p/>Description: for un-gzipping task.</p>
 */
class UngzipTask implements Runnable {

    final GzipDialogListener holder;

    UngzipTask(GzipDialogListener holder) {
        this.holder = holder;
    }

    public void run() {
        holder.mainView.gzipTask = new GzipTask();
        holder.mainView.gzipTask.addUnpackListener(MainView.mainView);
        MainView.viewState = OperationState.UNGZIP_STATE;
        holder.mainView.viewStateStack.push(MainView.viewState);
        String msg = holder.mainView.getResources().getString(R.string.ext_gzip);
        holder.mainView.showProgressMessage(msg);
        // resetProgress runs before the size is added with +=, so the counters are set up for this
        // source.
        Progress.resetProgress();
        File f;
        if (holder.mainView.gridMode) {
            f = new File(holder.mainView.unzipGView.ungzip_source);
        } else {
            f = new File(holder.mainView.unzipLView.ungzip_source);
        }

        // A plain file contributes its length directly, and anything else is measured with
        // FileManager.totalSize.
        if (f.isFile()) {
            Progress.bytesToProcess += f.length();
        } else {
            Progress.bytesToProcess += FileManager.totalSize(f);
        }
        try {
            // totalBytes is one hundredth of the size: a 2500-byte source with nothing added since
            // the reset gives 25. If the division throws ArithmeticException, 1.0 is used instead.
            Progress.totalBytes = Progress.bytesToProcess / 100L;
        } catch (ArithmeticException e) {
            Progress.totalBytes = 1.0;
        }
        if (holder.mainView.gridMode) {
            holder.mainView.gzipTask.unpackGzip(holder.mainView.unzipGView.ungzip_source, null);
        } else {
            holder.mainView.gzipTask.unpackGzip(holder.mainView.unzipLView.ungzip_source, null);
        }
    }
}
