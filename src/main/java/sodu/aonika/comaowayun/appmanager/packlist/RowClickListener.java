/*
 * Hands a tapped row's position, taken from its checkbox tag, to
 * AppManagerMain.backupUninstallMenu.
 */
package sodu.aonika.comaowayun.appmanager.packlist;

import android.view.View;
import android.widget.CheckBox;

class RowClickListener implements View.OnClickListener {
    final AppRowAdapter adapter;
    private final CheckBox checkBox;

    RowClickListener(AppRowAdapter adapter, CheckBox checkBox) {
        this.adapter = adapter;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        // isShown checks the box and all its ancestors, not only its own visibility.
        if (checkBox.isShown()) {
            adapter.listView.appManager.backupUninstallMenu((Integer) checkBox.getTag());
        }
    }
}
