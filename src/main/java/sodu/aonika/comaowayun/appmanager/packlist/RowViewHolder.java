/*
 * Caches the child views of one inflated row so findViewById runs at most once per child; each
 * getter looks its view up on first call and returns the stored one afterwards.
 */
package sodu.aonika.comaowayun.appmanager.packlist;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import sodu.aonika.comaowayun.R;
import sodu.aonika.comaowayun.appmanager.AppManagerMain;

class RowViewHolder {
    /**
     * Fields start null so the getters can tell a lookup has not run yet; a child missing from the
     * layout stays null and is looked up again on each call.
     */
    CheckBox checkBox = null;
    ImageView icon;
    boolean selected = false;
    View root;
    TextView nameView = null;
    TextView versionView = null;
    TextView sizeView = null;
    TextView badgeView = null;

    RowViewHolder(View baseView) {
        this.root = baseView;
        // Every new holder stores txtName's default color in the static
        // AppManagerMain.defaultTxtColor, so it is set before getView first needs it for
        // unhighlighted rows.
        AppManagerMain.defaultTxtColor = ((TextView) baseView.findViewById(R.id.txtName)).getTextColors().getDefaultColor();
    }

    CheckBox getCheckBox() {
        if (this.checkBox == null) {
            this.checkBox = (CheckBox) this.root.findViewById(R.id.check);
        }
        return this.checkBox;
    }

    TextView getNameView() {
        if (this.nameView == null) {
            this.nameView = (TextView) this.root.findViewById(R.id.txtName);
        }
        return this.nameView;
    }

    TextView getVersionView() {
        if (this.versionView == null) {
            this.versionView = (TextView) this.root.findViewById(R.id.txtVersion);
        }
        return this.versionView;
    }

    TextView getSizeView() {
        if (this.sizeView == null) {
            this.sizeView = (TextView) this.root.findViewById(R.id.txtSize);
        }
        return this.sizeView;
    }

    ImageView getIconView() {
        if (this.icon == null) {
            this.icon = (ImageView) this.root.findViewById(R.id.icon);
        }
        return this.icon;
    }

    TextView getBadgeView() {
        if (this.badgeView == null) {
            this.badgeView = (TextView) this.root.findViewById(R.id.txtNot);
        }
        return this.badgeView;
    }
}
