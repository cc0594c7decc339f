/*
 * Toggles check-all on the view that gridMode selects and relabels the shared static
 * checkAllButton to offer the opposite action next time. The view's own checkAll flag decides the
 * direction, so the label is right only while it stays in step with that flag.
 */
package sodu.aonika.comaowayun;

import android.view.View;

class CheckAllClick implements View.OnClickListener
{
    final MainView mainView;

    CheckAllClick(MainView mainView)
    {
        this.mainView = mainView;
    }

    @Override
    public void onClick(View v)
    {
        if (mainView.gridMode)
        {
            // A true checkAll means everything is checked now, so this click unchecks.
            if (mainView.unzipGView.checkAll)
            {
                mainView.unzipGView.uncheckAllFiles();
                // check_all_label follows unchecking and uncheck_all_label follows checking, the same in
                // both views.
                MainView.checkAllButton.setText(R.string.check_all_label);
            }
            else
            {
                mainView.unzipGView.checkAllFiles();
                MainView.checkAllButton.setText(R.string.uncheck_all_label);
            }
        }
        else if (mainView.unzipLView.checkAll)
        {
            mainView.unzipLView.uncheckAllFiles();
            MainView.checkAllButton.setText(R.string.check_all_label);
        }
        else
        {
            mainView.unzipLView.checkAllFiles();
            MainView.checkAllButton.setText(R.string.uncheck_all_label);
        }
    }
}
