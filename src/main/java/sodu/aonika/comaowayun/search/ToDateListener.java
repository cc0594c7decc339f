/*
 * Copies the date chosen in the to-date picker into SearchUI's toDate fields. SearchThread reads
 * them for the upper date bound, and onPause saves them; months are zero-based.
 */
package sodu.aonika.comaowayun.search;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class ToDateListener implements DatePickerDialog.OnDateSetListener {

    final SearchUI searchUi;

    ToDateListener(SearchUI ui)
    {
        searchUi = ui;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
        searchUi.toDateYear = year;
        searchUi.toDateMonth = monthOfYear;
        searchUi.toDateDay = dayOfMonth;
    }
}
