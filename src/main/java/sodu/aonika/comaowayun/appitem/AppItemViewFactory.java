/*
 * Builds list rows in code, in one of two layouts: a vertical one with the icon above a two-line
 * title, or a relative one with the icon at the left, the title beside it, the left text under the
 * title and the right text at the right edge. Each build call overwrites the four view fields with
 * the views it just made. The getters therefore return the views of the last row built, so callers
 * read them straight after building, as AppItemViewHolder does. Text sizes live in two static
 * fields shared by every instance and read again by AppListAdapter on each bind.
 */
package sodu.aonika.comaowayun.appitem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sodu.aonika.comaowayun.util.FileManager;

public final class AppItemViewFactory {

    /**
     * Static, so a change here also affects rows that are already built, because AppListAdapter
     * resets the size on every bind.
     */
    public static int largeTextSize = 14; //large text elements font size
    public static int smallTextSize = 11; //small text elems

    private Context context;
    private boolean bold;
    private boolean highlighted;

    private ImageView iconView;
    private TextView titleView;
    private TextView rightView;
    private TextView leftView;

    private LayoutInflater inflater;

    public AppItemViewFactory(Context ctx) {
        // With thumbnails off, smallTextSize is derived from the current largeTextSize, so the
        // default 14 gives 11. With thumbnails on, largeTextSize is set back to 14 and
        // smallTextSize keeps its value.
        if (FileManager.showThumbnails) largeTextSize = 14;
        else smallTextSize = largeTextSize - 3;
        context = ctx;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returns a vertical LinearLayout that holds only the icon and the title. The left and right
     * text views are created and stored for the getters, but they are not added to the returned
     * layout.
     */
    public View buildVerticalView(Bitmap icon, String title, String rightText, String leftText,
                                  boolean highlighted, boolean bold, boolean hidden) {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        // AbsListView.LayoutParams are used because the returned view is a row placed directly in
        // a list.
        android.widget.AbsListView.LayoutParams viewParams = new android.widget.AbsListView.LayoutParams(android.widget.AbsListView.LayoutParams.WRAP_CONTENT, android.widget.AbsListView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(viewParams);
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        this.bold = bold;
        this.highlighted = highlighted;

        iconView = new ImageView(context);
        iconView.setImageBitmap(icon);
        android.widget.AbsListView.LayoutParams layoutDeleteParams = new android.widget.AbsListView.LayoutParams(android.widget.AbsListView.LayoutParams.WRAP_CONTENT, android.widget.AbsListView.LayoutParams.WRAP_CONTENT);
        view.addView(iconView, layoutDeleteParams);

        titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(largeTextSize);
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        // Two fixed lines with an end ellipsis give every cell the same height, and a longer title
        // is cut after its second line.
        titleView.setLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        if (this.bold)
            titleView.setTypeface(null, Typeface.BOLD);
        if (this.highlighted)
            titleView.setTextColor(Color.GREEN);
        android.widget.AbsListView.LayoutParams layoutFilenameParams = new android.widget.AbsListView.LayoutParams(android.widget.AbsListView.LayoutParams.WRAP_CONTENT, android.widget.AbsListView.LayoutParams.FILL_PARENT);
        view.addView(titleView, layoutFilenameParams);

        leftView = new TextView(context);
        leftView.setText(leftText);

        rightView = new TextView(context);
        rightView.setText(rightText);

        return view;
    }

    /**
     * Returns a RelativeLayout in which the sibling ids drive placement: the title and the left
     * text sit RIGHT_OF the icon (id 1), the left text sits BELOW the title (id 2), and the right
     * text is pinned to the parent's right edge.
     */
    public View buildRelativeView(Bitmap icon, String title, String rightText, String leftText,
                                  boolean highlighted, boolean bold, boolean hidden
    ) {
        RelativeLayout view = new RelativeLayout(context);
        this.bold = bold;
        this.highlighted = highlighted;

        iconView = new ImageView(context);
        iconView.setImageBitmap(icon);
        // The RIGHT_OF rules below refer to this id, so changing it means changing those addRule
        // arguments too.
        iconView.setId(1);
        RelativeLayout.LayoutParams layoutDeleteParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.FILL_PARENT);
        layoutDeleteParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        view.addView(iconView, layoutDeleteParams);

        titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(largeTextSize);
        titleView.setGravity(Gravity.CENTER);
        if (this.bold)
            titleView.setTypeface(null, Typeface.BOLD);
        if (this.highlighted)
            titleView.setTextColor(Color.GREEN);
        titleView.setId(2);
        // A repeat limit of -1 makes the single-line marquee repeat without end; Android only
        // scrolls a marquee while the view is selected or focused.
        titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        titleView.setMarqueeRepeatLimit(-1);
        titleView.setSingleLine();
        // When largeTextSize is 17 the title gets 12 px top and 90 px right padding, otherwise 5
        // and 70. The right padding leaves room for the right-aligned text, because the title has
        // no layout rule relative to that text.
        if (largeTextSize == 17) titleView.setPadding(2, 12, 90, 5);
        else titleView.setPadding(2, 5, 70, 5);
        RelativeLayout.LayoutParams layoutFilenameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutFilenameParams.addRule(RelativeLayout.RIGHT_OF, 1);
        view.addView(titleView, layoutFilenameParams);

        leftView = new TextView(context);
        leftView.setText(leftText);
        leftView.setGravity(Gravity.LEFT);
        if (this.bold)
            leftView.setTypeface(null, Typeface.BOLD);
        if (this.highlighted)
            leftView.setTextColor(Color.RED);
        leftView.setId(3);
        leftView.setTextSize(smallTextSize);
        RelativeLayout.LayoutParams layoutDetailsParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutDetailsParams.addRule(RelativeLayout.RIGHT_OF, 1);
        layoutDetailsParams.addRule(RelativeLayout.BELOW, 2);
        view.addView(leftView, layoutDetailsParams);

        rightView = new TextView(context);
        rightView.setText(rightText);
        rightView.setGravity(Gravity.RIGHT);
        if (this.bold)
            rightView.setTypeface(null, Typeface.BOLD);
        if (this.highlighted)
            rightView.setTextColor(Color.GREEN);
        rightView.setId(4);
        rightView.setTextSize(largeTextSize);
        if (largeTextSize == 17) rightView.setPadding(10, 12, 0, 5);
        else rightView.setPadding(10, 5, 0, 5);
        RelativeLayout.LayoutParams layoutPermsParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutPermsParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        view.addView(rightView, layoutPermsParams);

        return view;
    }

    /**
     * These return the views from this instance's latest build call, and null before any build.
     */
    public ImageView getIconView() {
        return iconView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getRightView() {
        return rightView;
    }

    public TextView getLeftView() {
        return leftView;
    }

}
