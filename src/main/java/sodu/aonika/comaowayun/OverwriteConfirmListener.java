/*
 * A press on whichever button this is attached to calls renameFile on the stored file and new
 * name, with both flags true. The which argument is ignored.
 */
package sodu.aonika.comaowayun;

import android.content.DialogInterface;

import java.io.File;

class OverwriteConfirmListener implements DialogInterface.OnClickListener {
    final MainView view;
    private final File file;
    private final String name;

    OverwriteConfirmListener(MainView mainView, File file, String name) {
        this.view = mainView;
        this.file = file;
        this.name = name;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.view.renameFile(this.file, this.name, true, true);
    }
}
