/*
 * Runs chmod through MainView.root on the folder of the active grid or list view: 755 when the
 * clicked view's tag is "RW", 777 for any other tag. When the view's current file is not a
 * directory, its parent folder gets the mode instead.
 */
package sodu.aonika.comaowayun;

import android.view.View;

class PermissionChangeListener implements View.OnClickListener {
    final MainView view;

    PermissionChangeListener(MainView mainView) {
        this.view = mainView;
    }

    @Override
    public void onClick(View v) {
        String apath;
        // The tag must be a non-null String; a null tag or a tag of another type makes this line
        // throw.
        if (((String) v.getTag()).equals("RW")) {
            if (this.view.gridMode) {
                if (this.view.unzipGView.file.isDirectory()) {
                    apath = this.view.unzipGView.file.getAbsolutePath();
                } else {
                    apath = this.view.unzipGView.file.getParentFile().getAbsolutePath();
                }
            } else if (this.view.unzipLView.file.isDirectory()) {
                apath = this.view.unzipLView.file.getAbsolutePath();
            } else {
                apath = this.view.unzipLView.file.getParentFile().getAbsolutePath();
            }
            MainView.root.runChmod(755, apath);
        } else {
            // Any tag other than "RW" selects 777, the mode that gives everyone read, write and
            // execute rights.
            if (this.view.gridMode) {
                if (this.view.unzipGView.file.isDirectory()) {
                    apath = this.view.unzipGView.file.getAbsolutePath();
                } else {
                    apath = this.view.unzipGView.file.getParentFile().getAbsolutePath();
                }
            } else if (this.view.unzipLView.file.isDirectory()) {
                apath = this.view.unzipLView.file.getAbsolutePath();
            } else {
                apath = this.view.unzipLView.file.getParentFile().getAbsolutePath();
            }
            MainView.root.runChmod(777, apath);
        }
    }
}
