/*
 * Handles the OK button of the file-operation bar. The shared static MainView.viewState picks the
 * action. Whether cloudListView is shown decides if the target is the cloud listing or the local
 * folder of the active grid or list view. Copy, cloud copy, cloud move, single move and the two
 * multi-selection modes each have a branch; any other state does nothing.
 */
package sodu.aonika.comaowayun;

import android.view.View;

import java.io.File;

import sodu.aonika.comaowayun.util.OperationState;

class MainViewOkClickListener implements View.OnClickListener {
    final MainView outerView;

    MainViewOkClickListener(MainView activity) {
        this.outerView = activity;
    }

    public void onClick(View v) {
        File currentWorkingDirectory;
        if (MainView.viewState == OperationState.COPY_STATE) {
            // A missing or hidden cloud list means a local paste into the active view's folder.
            // Otherwise, the operation bar is cancelled and the pending local file is uploaded to
            // the cloud.
            if (this.outerView.cloudListView == null || !this.outerView.cloudListView.isShown()) {
                if (this.outerView.gridMode) {
                    currentWorkingDirectory = this.outerView.unzipGView.file;
                } else {
                    currentWorkingDirectory = this.outerView.unzipLView.file;
                }
                this.outerView.runFileCopy(currentWorkingDirectory, false);
            } else {
                this.outerView.cancelFileOperation();
                this.outerView.cloudListView.copyLocalToCloud(this.outerView.pendingFile);
            }
        } else if (MainView.viewState == OperationState.COPY_FROM_CLOUD) {
            this.outerView.cancelFileOperation();
            // A cloud-to-cloud copy returns at once. Otherwise the cloud entry is downloaded into
            // the local folder, using the parent folder when the current entry is a file.
            if (this.outerView.cloudListView.isShown()) {
                this.outerView.cloudListView.copyFile();
                return;
            }
            if (this.outerView.gridMode) {
                currentWorkingDirectory = this.outerView.unzipGView.file;
            } else {
                currentWorkingDirectory = this.outerView.unzipLView.file;
            }
            if (currentWorkingDirectory.isFile()) {
                this.outerView.cloudListView.copyCloudToLocal(currentWorkingDirectory.getParentFile().getAbsolutePath());
            } else {
                this.outerView.cloudListView.copyCloudToLocal(currentWorkingDirectory.getAbsolutePath());
            }
        } else if (MainView.viewState == OperationState.MOVE_FROM_CLOUD) {
            this.outerView.cancelFileOperation();
            // A move to local storage is done as copyCloudToLocal followed by deleteFile on
            // moveCopyFile.
            if (this.outerView.cloudListView == null || !this.outerView.cloudListView.isShown()) {
                if (this.outerView.gridMode) {
                    currentWorkingDirectory = this.outerView.unzipGView.file;
                } else {
                    currentWorkingDirectory = this.outerView.unzipLView.file;
                }
                if (currentWorkingDirectory.isFile()) {
                    this.outerView.cloudListView.copyCloudToLocal(currentWorkingDirectory.getParentFile().getAbsolutePath());
                } else {
                    this.outerView.cloudListView.copyCloudToLocal(currentWorkingDirectory.getAbsolutePath());
                }
                this.outerView.cloudListView.deleteFile(this.outerView.cloudListView.moveCopyFile);
                return;
            }
            String newFolderPath = this.outerView.cloudListView.moveCopyFile.path;
            // Trims one trailing slash except on the root, so "/docs/" becomes "/docs" while "/"
            // is kept. That key is then removed from listingCache before moveFile runs.
            if (newFolderPath.endsWith("/") && !newFolderPath.equalsIgnoreCase("/")) {
                newFolderPath = newFolderPath.substring(0, newFolderPath.lastIndexOf("/"));
            }
            this.outerView.cloudListView.listingCache.remove(newFolderPath);
            this.outerView.cloudListView.moveFile();
        } else if (MainView.viewState == OperationState.NEUTRAL_STATE) {
            // NEUTRAL_STATE hands the active view's current file to startMoveThread, with false as
            // the second argument.
            if (this.outerView.gridMode) {
                currentWorkingDirectory = this.outerView.unzipGView.file;
            } else {
                currentWorkingDirectory = this.outerView.unzipLView.file;
            }
            this.outerView.startMoveThread(currentWorkingDirectory, false);
        } else if (MainView.viewState == OperationState.MOVE_MULTIPLE) {
            // Both buttons are hidden before the multi-file move or copy starts.
            this.outerView.cancelFileOpButton.setVisibility(View.GONE);
            this.outerView.okFileOpBtn.setVisibility(View.GONE);
            this.outerView.startMoveSelected();
        } else if (MainView.viewState == OperationState.COPY_MULTIPLE) {
            this.outerView.cancelFileOpButton.setVisibility(View.GONE);
            this.outerView.okFileOpBtn.setVisibility(View.GONE);
            this.outerView.startCopySelected();
        }
    }
}
