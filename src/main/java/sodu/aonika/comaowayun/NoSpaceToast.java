/*
 * Shows a long toast saying the SD card lacks space, through the view held by the given
 * CopySizeCheckRunnable.
 */
package sodu.aonika.comaowayun;

import android.widget.Toast;

class NoSpaceToast implements Runnable {
    final CopySizeCheckRunnable task;

    NoSpaceToast(CopySizeCheckRunnable packSizeCheckRunnable) {
        this.task = packSizeCheckRunnable;
    }

    @Override
    public void run() {
        this.task.outerView.showToast("Not enough space on SD card!!!", Toast.LENGTH_LONG);
    }
}
