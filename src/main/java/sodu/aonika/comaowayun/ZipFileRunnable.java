package sodu.aonika.comaowayun;

import java.io.File;

import sodu.aonika.comaowayun.listener.ZipListener;
import sodu.aonika.comaowayun.util.ZipHelper;

class ZipFileRunnable implements Runnable {
    final MainView owner;
    private final File file;

    ZipFileRunnable(MainView mainView, File objFile) {
        owner = mainView;
        file = objFile;
    }

    @Override
    public void run() {
        String srcString;
        // A null file means zipping the active view's selection; otherwise the given file is used.
        if (file == null) {
            if (owner.gridMode) {
                srcString = owner.unzipGView.getSelectedFile()
                        .getAbsolutePath();
            } else {
                srcString = owner.unzipLView.getSelectedFile()
                        .getAbsolutePath();
            }
        } else {
            srcString = file.getAbsolutePath();
        }

        // replace the extension with .zip, or append it if there is none
        String zipString;
        // Only the last extension of the name is replaced: /sdcard/a.tar.gz becomes
        // /sdcard/a.tar.zip, and /sdcard/my.dir/a and /sdcard/.a become /sdcard/my.dir/a.zip and
        // /sdcard/.a.zip.
        if (srcString.lastIndexOf(".") <= srcString.lastIndexOf("/") + 1) {
            zipString = srcString + ".zip";
        } else {
            zipString = new String(srcString
                    .substring(0, srcString.lastIndexOf("."))
                    + ".zip");
        }
        owner.zipHelper = new ZipHelper(zipString, true);
        owner.zipHelper.addZipListener((ZipListener) sodu.aonika.comaowayun.MainView.mainView);
        owner.zipHelper.loadModel();
        String message = owner.getResources().getString(
                R.string.operation_compress_file);
        // This dialog is given the helper and shown before addFile, which runs to completion on this
        // thread.
        owner.showArchiveProgress(message,
                owner.zipHelper);
        owner.zipHelper.addFile(srcString, zipString);
    }
}
