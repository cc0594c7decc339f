package sodu.aonika.comaowayun;

import android.view.View;

/**
 * Toggles all check boxes in the active view according to its checkAll flag.
 */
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
            if (mainView.unzipGView.checkAll)
            {
                mainView.unzipGView.uncheckAllFiles();
                // Label 2131165202 follows unchecking and 2131165203 follows checking, the same in
                // both views.
                MainView.checkAllButton.setText(2131165202);
            }
            else
            {
                mainView.unzipGView.checkAllFiles();
                MainView.checkAllButton.setText(2131165203);
            }
        }
        else if (mainView.unzipLView.checkAll)
        {
            mainView.unzipLView.uncheckAllFiles();
            MainView.checkAllButton.setText(2131165202);
        }
        else
        {
            mainView.unzipLView.checkAllFiles();
            MainView.checkAllButton.setText(2131165203);
        }
    }
}
