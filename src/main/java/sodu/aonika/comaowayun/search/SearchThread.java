/*
 * Runs one file search off the main thread for SearchUI. It combines Commons IO filters from the
 * checked options and the keyword with AND, lists matching files under the chosen folder into the
 * static FileManager.searchResults, and then posts the count toast. When something was found, it
 * opens SearchListUI, which reads that same static field.
 */
package sodu.aonika.comaowayun.search;

import android.content.Intent;

import java.io.File;
import java.util.GregorianCalendar;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOCase;
import org.apache.commons.io.filefilter.AgeFileFilter;
import org.apache.commons.io.filefilter.AndFileFilter;
import org.apache.commons.io.filefilter.SizeFileFilter;
import org.apache.commons.io.filefilter.TrueFileFilter;
import org.apache.commons.io.filefilter.WildcardFileFilter;

import sodu.aonika.comaowayun.util.FileManager;

class SearchThread extends Thread {

    final SearchUI searchUi;

    SearchThread(SearchUI ui)
    {
        searchUi = ui;
    }

    /**
     * Bytes of a size box, which holds kilobytes: 2048 becomes 2,097,152. An empty box, or text
     * that is no number, counts as 0, as SearchUI saves an empty box.
     */
    private static long kilobytes(String box)
    {
        try {
            return Long.parseLong(box) * 1024;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void run()
    {
        // Cleared first, so a search with an empty keyword, which never lists, leaves null and the
        // toast reports 0.
        FileManager.searchResults = null;
        AndFileFilter filters = new AndFileFilter();

        // Size and date filters apply only while the advanced panel is visible, and isShown also
        // requires its parents to be visible.
        if (searchUi.advancedLayout.isShown())
        {
            if (searchUi.largerSizeCheck.isChecked())
            {
                searchUi.largerSizeValue = searchUi.largerSizeEdit.getText().toString();
                // With true, the filter accepts files of at least this many bytes; the less-than
                // filter below passes false and accepts only smaller files.
                SizeFileFilter sizeFilter = new SizeFileFilter(kilobytes(searchUi.largerSizeValue), true);
                filters.addFileFilter(sizeFilter);
            }
            if (searchUi.lessSizeCheck.isChecked())
            {
                searchUi.lessSizeValue = searchUi.lessSizeEdit.getText().toString();
                SizeFileFilter sizeFilter = new SizeFileFilter(kilobytes(searchUi.lessSizeValue), false);
                filters.addFileFilter(sizeFilter);
            }
            if (searchUi.fromDateCheck.isChecked())
            {
                GregorianCalendar date = new GregorianCalendar(searchUi.fromDateYear, searchUi.fromDateMonth, searchUi.fromDateDay);
                // The cutoff is local midnight at the start of the chosen day, with the zero-based
                // month stored by the picker. With false, only files modified after it pass.
                AgeFileFilter dateFilter = new AgeFileFilter(date.getTimeInMillis(), false);
                filters.addFileFilter(dateFilter);
            }
            if (searchUi.toDateCheck.isChecked())
            {
                GregorianCalendar date = new GregorianCalendar(searchUi.toDateYear, searchUi.toDateMonth, searchUi.toDateDay);
                // GregorianCalendar with a date only is midnight local time, so the end bound is
                // the last millisecond before the next day's midnight: the chosen day is included.
                date.add(GregorianCalendar.DAY_OF_MONTH, 1);
                AgeFileFilter dateFilter = new AgeFileFilter(date.getTimeInMillis() - 1, true);
                filters.addFileFilter(dateFilter);
            }
        }

        String keyword = searchUi.keywordEdit.getText().toString();
        if (keyword.length() > 0)
        {
            // Wildcards on both sides make this a case-insensitive substring match on the name:
            // keyword doc matches MyDocs.txt.
            WildcardFileFilter nameFilter = new WildcardFileFilter("*" + searchUi.keywordEdit.getText().toString() + "*", IOCase.INSENSITIVE);
            filters.addFileFilter(nameFilter);
        }

        String folder;
        int i = searchUi.storageSpinner.getSelectedItemPosition();
        // Spinner item 0 is storageRoot itself, and the others are bare folder names under it, so
        // the branches below differ only in how the File is built.
        folder = (String) searchUi.storageSpinner.getItemAtPosition(i);

        // Checks if the selected item is a root file
        if (folder.equalsIgnoreCase(searchUi.storageRoot))
        {
            if (keyword.length() > 0)
            {
                // A null directory filter searches the folder alone, while TrueFileFilter.TRUE
                // descends into every subfolder.
                FileManager.searchResults = FileUtils.listFiles(new File(folder), filters, searchUi.searchInSubfoldersCheck.isChecked() ? TrueFileFilter.TRUE : null);
            }

        } else // The file is a folder under the storage root
        {
            if (keyword.length() > 0)
            {
                FileManager.searchResults = FileUtils.listFiles(new File(searchUi.storageRoot, folder), filters, searchUi.searchInSubfoldersCheck.isChecked() ? TrueFileFilter.TRUE : null);
            }
        }

        // Shows the number of files found.
        searchUi.handler.post(new SearchResultToast(this));

        // The count toast is posted either way, but the list activity starts only when files were
        // found.
        if (FileManager.searchResults != null && FileManager.searchResults.size() > 0)
        {
            Intent searchIntent = new Intent(searchUi, SearchListUI.class);
            searchUi.startActivity(searchIntent);
        }
    }

}
