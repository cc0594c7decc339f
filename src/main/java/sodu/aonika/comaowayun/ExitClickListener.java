/*
 * Ends the whole process with status 0 on any click, without finishing activities first.
 */
package sodu.aonika.comaowayun;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
    final MainView owner;

    ExitClickListener(MainView mainView) {
        owner = mainView;
    }

    @Override
    public void onClick(View v) {
        System.exit(0);
    }
}
