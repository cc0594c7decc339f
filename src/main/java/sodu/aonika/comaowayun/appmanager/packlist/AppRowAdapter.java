/*
 * Binds AppRowModel entries to recycled row views. Views are inflated once, with a RowViewHolder
 * in the tag and click and check listeners attached; each later bind only refreshes icon, texts,
 * color, badge and the checkbox, whose tag carries the current position so the shared listeners
 * act on the right row.
 */
package sodu.aonika.comaowayun.appmanager.packlist;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import java.util.ArrayList;

import sodu.aonika.comaowayun.R;
import sodu.aonika.comaowayun.appmanager.AppManagerMain;

public class AppRowAdapter extends ArrayAdapter {

    /**
     * Name color for rows whose model is highlighted, that is apps already backed up.
     */
    private int highlightColor = Color.rgb(0, 132, 0);
    Context context;
    final AppsListView listView;

    AppRowAdapter(AppsListView appsListView, Context context, ArrayList arrayList) {
        super(context, R.layout.app_row, arrayList);
        this.listView = appsListView;
        this.context = context;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        RowViewHolder rowViewHolder;
        CheckBox checkBox;
        ImageView imageView;
        // Reads the model through the list's current adapter, so position i maps into
        // rowModelList.
        AppRowModel row = this.listView.getRow(i);
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.app_row, null);
            view.setFocusable(true);
            view.setClickable(true);
            rowViewHolder = new RowViewHolder(view);
            view.setTag(rowViewHolder);
            checkBox = rowViewHolder.getCheckBox();
            view.setOnClickListener(new RowClickListener(this, checkBox));
            imageView = rowViewHolder.getIconView();
            checkBox.setOnCheckedChangeListener(new RowCheckListener(this, checkBox));
        } else {
            rowViewHolder = (RowViewHolder) view.getTag();
            checkBox = rowViewHolder.getCheckBox();
            imageView = rowViewHolder.getIconView();
        }
        imageView.setImageDrawable(row.icon);
        rowViewHolder.getNameView().setText(row.toString());
        rowViewHolder.getVersionView().setText(row.version);
        rowViewHolder.getSizeView().setText(row.size);
        if (row.highlighted) {
            rowViewHolder.getNameView().setTextColor(this.highlightColor);
        } else {
            rowViewHolder.getNameView().setTextColor(AppManagerMain.defaultTxtColor);
        }
        if (row.locked) {
            // Locked rows show the badge with no checkbox, so RowClickListener ignores them.
            checkBox.setVisibility(View.GONE);
            rowViewHolder.getBadgeView().setVisibility(View.VISIBLE);
        } else {
            rowViewHolder.getBadgeView().setVisibility(View.GONE);
            checkBox.setVisibility(View.VISIBLE);
            // The tag must be set before setChecked: setChecked fires RowCheckListener when the
            // state flips, and the listener finds its model by this tag, so a recycled box writes
            // the new row's own value back and, when it becomes checked, moves
            // AppsListView.position to i.
            checkBox.setTag(Integer.valueOf(i));
            checkBox.setChecked(row.checked);
            checkBox.setWidth(10);
            checkBox.setHeight(10);
        }
        return view;
    }
}
