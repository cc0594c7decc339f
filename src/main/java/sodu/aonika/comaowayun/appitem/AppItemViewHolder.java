/*
 * Caches the four views of one row, taking each from the factory the first time it is asked for
 * and returning the cached view afterwards. It must read the factory straight after that factory
 * built the row, because the factory's getters hold only the latest row's views. The date view is
 * the factory's right view and the info view is its left view.
 */
package sodu.aonika.comaowayun.appitem;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class AppItemViewHolder {
    CheckBox checkBox = null;
    TextView titleView = null;
    TextView dateView = null;
    TextView infoView = null;
    ImageView iconView;
    AppItemViewFactory factory;

    AppItemViewHolder(AppItemViewFactory factory) {
        this.factory = factory;
    }

    TextView getTitle() {
        // Once cached, the view stays bound to this holder even if the factory builds another row
        // later.
        if (titleView == null)
            titleView = factory.getTitleView();
        return titleView;
    }

    TextView getDate() {
        if (dateView == null)
            dateView = factory.getRightView();
        return dateView;
    }

    TextView getInfo() {
        if (infoView == null)
            infoView = factory.getLeftView();
        return infoView;
    }

    ImageView getIcon() {
        if (iconView == null)
            iconView = factory.getIconView();
        return iconView;
    }
}
