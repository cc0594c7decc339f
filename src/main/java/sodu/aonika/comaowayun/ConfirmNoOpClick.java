/*
 * Dialog button listener with an empty click body, so choosing this button runs no app code.
 */
package sodu.aonika.comaowayun;

import android.content.DialogInterface;

class ConfirmNoOpClick implements DialogInterface.OnClickListener
{
    final MainView mainView;

    ConfirmNoOpClick(MainView mainView)
    {
        this.mainView = mainView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // No-op
    }
}
