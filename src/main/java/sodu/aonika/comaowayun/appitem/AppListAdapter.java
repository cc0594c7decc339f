/*
 * Feeds FileItem rows to a list. Items are kept in insertion order. When no recycled view is
 * offered, a row is built through a new AppItemViewFactory, in the layout
 * FileManager.showThumbnails selects at that moment. The text, size, style, icon and background
 * are then written on every call, so a recycled row shows the current item rather than the one it
 * was built for.
 */
package sodu.aonika.comaowayun.appitem;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sodu.aonika.comaowayun.util.FileManager;

public final class AppListAdapter extends BaseAdapter {

    /**
     * Raw list; each read casts the entry to FileItem.
     */
    private List items;
    private int textColor;
    private Context context;
    private boolean viewMode = false;

    public AppListAdapter(Context context) {
        this.context = context;
        items = new ArrayList();
        // The theme's default text color, taken from a throwaway TextView. It restores the title
        // color on recycled rows that are not highlighted.
        textColor = new TextView(context).getTextColors().getDefaultColor();
    }

    public void addItem(FileItem file) {
        items.add(file);
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        // The id is just the position, so ids shift when items are inserted before a row.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        AppItemViewHolder holder;
        TextView info;
        TextView date;
        if (convertView == null) {
            // A new factory for each row, because a factory only holds the views of the row it
            // built last and the holder copies them below.
            AppItemViewFactory factory = new AppItemViewFactory(parent.getContext());
            if (FileManager.showThumbnails) {
                view = factory.buildVerticalView(
                        (((FileItem) items.get(position)).icon),
                        (((FileItem) (items.get(position))).titleText),
                        (((FileItem) (items.get(position))).rightText),
                        (((FileItem) items.get(position)).leftText),
                        (((FileItem) items.get(position)).highlighted),
                        (((FileItem) items.get(position)).bold),
                        (((FileItem) items.get(position)).hidden));
            } else {
                view = factory.buildRelativeView(
                        (((FileItem) items.get(position)).icon),
                        (((FileItem) (items.get(position))).titleText),
                        (((FileItem) (items.get(position))).rightText),
                        (((FileItem) items.get(position)).leftText),
                        (((FileItem) items.get(position)).highlighted),
                        (((FileItem) items.get(position)).bold),
                        (((FileItem) items.get(position)).hidden));
            }
            // The holder is made and filled straight after the build, while the factory still
            // holds this row's views. The getIcon and getTitle calls are made for their caching
            // side effect.
            holder = new AppItemViewHolder(factory);
            view.setTag(holder);
            holder.getIcon();
            holder.getTitle();
            info = holder.getInfo();
            date = holder.getDate();

        } else {
            view = convertView;
            // A recycled view carries its holder as its tag, with all four views already cached,
            // so the factory is not consulted again.
            holder = (AppItemViewHolder) view.getTag();
            holder.getIcon();
            holder.getTitle();
            info = holder.getInfo();
            date = holder.getDate();

        }

        FileItem fileItem = (FileItem) items.get(position);
        // An empty title is shown as a single space. In that case the size, typeface and color are
        // left as they were.
        if (fileItem.getTitle().length() > 0) {
            holder.getTitle().setText(fileItem.getTitle());
            holder.getTitle().setTextSize(AppItemViewFactory.largeTextSize);
            if (fileItem.bold) {
                holder.getTitle().setTypeface(null, Typeface.BOLD);
            } else
                holder.getTitle().setTypeface(null, Typeface.NORMAL);
            // The highlight green here is rgb(102, 204, 0). Because it is set on every bind, it
            // replaces the factory's Color.GREEN.
            if (fileItem.highlighted)
                holder.getTitle().setTextColor(Color.rgb(102, 204, 0));
            else
                holder.getTitle().setTextColor(textColor);
        } else {
            holder.getTitle().setText(" ");
        }

        // Info is skipped when the holder has no info view. Empty texts are set too, so a recycled
        // row does not keep the previous row's text.
        if (info != null) {
            holder.getInfo().setText(fileItem.getInfo());
            holder.getInfo().setTextSize(AppItemViewFactory.smallTextSize);
        }

        if (date != null) {
            holder.getDate().setText(fileItem.getDate());
            holder.getDate().setTextSize(AppItemViewFactory.largeTextSize);
            if (fileItem.bold)
                holder.getDate().setTypeface(null, Typeface.BOLD);
            else
                holder.getDate().setTypeface(null, Typeface.NORMAL);
        }
        // The icon is replaced on every bind, so a recycled row never keeps the previous item's
        // bitmap.
        holder.getIcon().setImageBitmap(fileItem.getIcon());
        // A checked row is tinted; set on every bind, so a recycled row loses the tint.
        view.setBackgroundColor(fileItem.checked ? 0x663399ff : Color.TRANSPARENT);
        return view;
    }
}
