/*
 * Routes a tap in the search-result action dialog to the list view: entry 0 opens the chosen file
 * and entry 1 shows it in its folder.
 */
package sodu.aonika.comaowayun.search.list;

import android.content.DialogInterface;

class ItemDialogListener implements android.content.DialogInterface.OnClickListener 
{
	final  SearchListView    view;

	ItemDialogListener(final SearchListView view) {
	   this.view= view;
	}

	public void onClick(DialogInterface dialog,
			int which) 
	{
		if (which == 0)
		{
			
			this.view.openFile();
			
			
		}
		else if (which == 1)
		{
			this.view.openInFolder();
		}
	}

}
