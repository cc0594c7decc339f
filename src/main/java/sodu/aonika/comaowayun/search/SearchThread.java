package sodu.aonika.comaowayun.search;

import android.content.Intent;

import java.io.File;
import java.util.GregorianCalendar;

import org.apache.commons.b.a_2;
import org.apache.commons.b.b.j;
import org.apache.commons.b.b.k;
import org.apache.commons.b.b.l;

import sodu.aonika.comaowayun.util.FileManager;

/**
 * Builds the filter set from the form, searches the chosen folder and opens the result list when
 * anything matches.
 */
class SearchThread extends Thread {

    final SearchUI searchUi;

    SearchThread(SearchUI ui)
    {
        searchUi = ui;
    }

    @Override
    public void run()
    {
        // Cleared first, so a search with an empty keyword leaves null results and never opens the
        // list.
        FileManager.searchResults = null;
        org.apache.commons.b.b.c filters = new org.apache.commons.b.b.c();

        // Size and date filters apply only while the advanced panel is shown; checks left set on a
        // hidden panel are ignored.
        if (searchUi.advancedLayout.isShown())
        {
            if (searchUi.largerSizeCheck.isChecked())
            {
                searchUi.largerSizeValue = searchUi.largerSizeEdit.getText().toString();
                // The box holds kilobytes: 2048 becomes 2,097,152 bytes.
                j sizeFilter = new j(Long.parseLong(searchUi.largerSizeValue)*1024, true);
                filters.a(sizeFilter);
            }
            if (searchUi.lessSizeCheck.isChecked())
            {
                searchUi.lessSizeValue = searchUi.lessSizeEdit.getText().toString();
                j sizeFilter = new j(Long.parseLong(searchUi.lessSizeValue)*1024, false);
                filters.a(sizeFilter);
            }
            if (searchUi.fromDateCheck.isChecked())
            {
                GregorianCalendar date = new GregorianCalendar(searchUi.fromDateYear, searchUi.fromDateMonth, searchUi.fromDateDay);
                org.apache.commons.b.b.b dateFilter = new org.apache.commons.b.b.b(date.getTimeInMillis(), false);
                filters.a(dateFilter);
            }
            if (searchUi.toDateCheck.isChecked())
            {
                GregorianCalendar date = new GregorianCalendar(searchUi.toDateYear, searchUi.toDateMonth, searchUi.toDateDay);
                // GregorianCalendar with a date only is midnight local time, so the end bound is
                // the start of the chosen day.
                org.apache.commons.b.b.b dateFilter = new org.apache.commons.b.b.b(date.getTimeInMillis(), true);
                filters.a(dateFilter);
            }
        }

        String keyword = searchUi.keywordEdit.getText().toString();
        if (keyword.length() > 0)
        {
            l nameFilter = new l("*" + searchUi.keywordEdit.getText().toString() + "*", org.apache.commons.b.c.b);
            filters.a(nameFilter);
        }

        String items;
        // Position 0 is storageRoot itself; any other entry is a name resolved under it, so DCIM
        // becomes new File(storageRoot, "DCIM").
        int i = searchUi.storageSpinner.getSelectedItemPosition();
        items = (String) searchUi.storageSpinner.getItemAtPosition(i);

        // Checks if the selected item is a root file
        if (items.equalsIgnoreCase(searchUi.storageRoot))
        {
            if (keyword.length() > 0)
            {
                FileManager.searchResults = a_2.a(new File(items), filters, k.a);
            }

        } else // The file is a folder under the storage root
        {
            if (keyword.length() > 0)
            {
                FileManager.searchResults = a_2.a(new File(searchUi.storageRoot, items), filters, k.a);
            }
        }

        // Shows the number of files found.
        searchUi.handler.post(new SearchResultToast(this));

        // The list opens only when at least one file matched.
        if (FileManager.searchResults != null && FileManager.searchResults.size() > 0)
        {
            Intent searchIntent = new Intent(searchUi, SearchListUI.class);
            searchUi.startActivity(searchIntent);
        }
    }

}
