/*
 * Dialog button handler that passes Activity.RESULT_OK to mainView.setResult; it does not close
 * the activity itself.
 */
package sodu.aonika.comaowayun;

import android.app.Activity;
import android.content.DialogInterface;

class CancelResultClick implements DialogInterface.OnClickListener
{
    final MainView mainView;

    CancelResultClick(MainView mainView)
    {
        this.mainView = mainView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        mainView.setResult(Activity.RESULT_OK);
    }
}
