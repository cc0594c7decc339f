/*
 * Posted to SearchUI's handler after a search. It closes the progress dialog and shows a long
 * toast with the result count and the toast_files text, counting 0 when searchResults is null.
 */
package sodu.aonika.comaowayun.search;

import android.widget.Toast;

import sodu.aonika.comaowayun.R;
import sodu.aonika.comaowayun.util.FileManager;

class SearchResultToast implements Runnable {

    final SearchThread searchThread;

    SearchResultToast(SearchThread thread)
    {
        searchThread = thread;
    }

    @Override
    public void run()
    {
        searchThread.searchUi.progressDialog.cancel();
        int size = FileManager.searchResults != null ? FileManager.searchResults.size() : 0;
        String name = searchThread.searchUi.getResources().getString(R.string.toast_files);
        Toast.makeText(searchThread.searchUi, size + " " + name, Toast.LENGTH_LONG).show();
    }
}
