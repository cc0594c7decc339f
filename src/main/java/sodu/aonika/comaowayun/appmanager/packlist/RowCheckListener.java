/*
 * Keeps a row model in step with its checkbox: the box's tag gives the row, the new state is
 * stored on the model, and checking also makes that row the shared AppsListView.position, which
 * unchecking leaves unchanged.
 */
package sodu.aonika.comaowayun.appmanager.packlist;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import sodu.aonika.comaowayun.R;

class RowCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final AppRowAdapter adapter;
    private final CheckBox checkBox;

    RowCheckListener(AppRowAdapter adapter, CheckBox checkBox) {
        this.adapter = adapter;
        this.checkBox = checkBox;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Integer tag = (Integer) checkBox.getTag();
        AppRowModel row = this.adapter.listView.getRow(tag.intValue());
        row.checked = isChecked;
        if (row.checked) {
            AppsListView.position = tag.intValue();
        }
        // Assumes the checkbox sits two levels below the row's LinearLayout; the row's text views
        // are found from there and refilled from the model.
        LinearLayout linearLayout = (LinearLayout) this.checkBox.getParent().getParent();
        TextView textView = (TextView) linearLayout.findViewById(R.id.txtName);
        TextView textView2 = (TextView) linearLayout.findViewById(R.id.txtVersion);
        TextView textView3 = (TextView) linearLayout.findViewById(R.id.txtSize);
        textView.setText(row.toString().trim());
        textView2.setText(row.version.trim());
        textView3.setText(row.size.trim());
    }
}
