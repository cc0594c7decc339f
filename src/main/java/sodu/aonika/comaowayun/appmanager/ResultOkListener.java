/*
 * Handles the OK button of the result dialog by setting RESULT_OK as the activity's result. That
 * result only reaches a caller that started the activity for a result.
 */
package sodu.aonika.comaowayun.appmanager;

import android.app.Activity;
import android.content.DialogInterface;

class ResultOkListener implements DialogInterface.OnClickListener {
    final AppManagerMain mainActivity;

    ResultOkListener(AppManagerMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        mainActivity.setResult(Activity.RESULT_OK);
    }
}
