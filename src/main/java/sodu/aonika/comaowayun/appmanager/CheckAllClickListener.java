/*
 * Checks or unchecks every row depending on packList.checkAll, then relabels the button with the
 * opposite action, so it reads "uncheck all" after checking all. ResultNotifyTask resets the label
 * to "check all" after a backup.
 */
package sodu.aonika.comaowayun.appmanager;

import android.view.View;

import sodu.aonika.comaowayun.R;

class CheckAllClickListener implements View.OnClickListener {
    final AppManagerMain mainActivity;

    CheckAllClickListener(AppManagerMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void onClick(View v) {
        if (mainActivity.packList.checkAll) {
            mainActivity.packList.uncheckAllFiles();
            mainActivity.checkAllButton.setText(R.string.check_all);
        } else {
            mainActivity.packList.checkAllFiles();
            mainActivity.checkAllButton.setText(R.string.uncheck_all);
        }
    }
}
