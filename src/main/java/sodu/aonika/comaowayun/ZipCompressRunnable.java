package sodu.aonika.comaowayun;

import sodu.aonika.comaowayun.listener.ZipListener;
import sodu.aonika.comaowayun.util.ZipHelper;

class ZipCompressRunnable implements Runnable {
    final MainView owner;
    private final String password;
    private final int compressionLevel;

    ZipCompressRunnable(MainView mainView, String objpassword,
                        int objcompressionLevel) {
        owner = mainView;
        password = objpassword;
        compressionLevel = objcompressionLevel;
    }

    @Override
    public void run() {
        // Zips the active view's selection; getSelectedFile must not return null here.
        final String srcString;
        if (owner.gridMode) {
            srcString = owner.unzipGView.getSelectedFile().getAbsolutePath();
        } else {
            srcString = owner.unzipLView.getSelectedFile().getAbsolutePath();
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
        // The listener is set before zipping so the main view receives this helper's events.
        owner.zipHelper
                .addZipListener((ZipListener) sodu.aonika.comaowayun.MainView.mainView);
        owner.zipHelper.loadModel();
        String message = owner.getResources().getString(
                R.string.operation_compress_file);
        // The dialog is shown first because addFileWithOptions runs to completion on this thread.
        owner.showProgressMessage(message);
        owner.zipHelper.addFileWithOptions(srcString, zipString, password,
                compressionLevel);
    }
}
