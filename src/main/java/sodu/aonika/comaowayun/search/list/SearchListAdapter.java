/*
 * Binds SearchItem rows to the search_result_row layout by reusing recycled rows through the
 * ItemViewHolder stored in the view tag. It then fills the title with the item path and the icon
 * with a scaled bitmap. Items are read back through SearchListView.getItemAt, which asks this
 * adapter for the item at the position.
 */
package sodu.aonika.comaowayun.search.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import sodu.aonika.comaowayun.R;
import sodu.aonika.comaowayun.appitem.AppItemViewFactory;
import sodu.aonika.comaowayun.appitem.FileItem;

class SearchListAdapter extends ArrayAdapter {
    final private SearchListView listView;
    Context context;

    /**
     * Construct a SearchListAdapter with a given list of SearchItems, to be populated in a ListView
     * 
     * @param context
     *            the context used to inflate the rows
     * @param list
     *            the list of SearchItems to populate the ListView with
     */
    SearchListAdapter(final SearchListView listView, Context context, ArrayList list) {
        super(context, R.layout.search_result_row, list);

        this.listView = listView;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ImageView iconView;

        // A fresh row gets a holder in its tag and a recycled row already carries one, so after
        // either branch view.getTag() holds an ItemViewHolder.
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.search_result_row, null);
            ItemViewHolder holder = new ItemViewHolder(view);
            view.setTag(holder);
            iconView = holder.getIconView();
        }
        else {
            ItemViewHolder holder = (ItemViewHolder) view.getTag();
            iconView = holder.getIconView();
        }

        SearchItem item=listView.getItemAt(position);
        ItemViewHolder holder= (ItemViewHolder) view.getTag();
        
        TextView titleView=holder.getTitleView();
        titleView.setText(item.toString());
        titleView.setTextSize(AppItemViewFactory.largeTextSize);
        // The icon resource is decoded on every bind and stretched without filtering to a square
        // of FileItem.iconSize on each side.
        Bitmap decodedBitmap = BitmapFactory.decodeResource(listView.getResources(), item.iconRes);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(decodedBitmap, FileItem.iconSize, FileItem.iconSize, false);
        iconView.setImageBitmap(scaledBitmap);

        return view;
    }
    
}
