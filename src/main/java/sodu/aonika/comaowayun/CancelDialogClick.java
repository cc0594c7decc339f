/*
 * Dialog button listener whose click method has an empty body, so pressing that button runs no app
 * code.
 */
package sodu.aonika.comaowayun;

import android.content.DialogInterface;

class CancelDialogClick implements DialogInterface.OnClickListener
{
    final MainView mainView;

    CancelDialogClick(MainView mainView)
    {
        this.mainView = mainView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {

    }
}
