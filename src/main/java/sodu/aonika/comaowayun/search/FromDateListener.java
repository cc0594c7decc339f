/*
 * Copies the date chosen in the from-date picker into SearchUI's fromDate fields. SearchThread
 * reads them for the lower date bound, and onPause saves them; the month arrives zero-based.
 */
package sodu.aonika.comaowayun.search;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class FromDateListener implements DatePickerDialog.OnDateSetListener {

    final SearchUI searchUi;

    FromDateListener(SearchUI ui)
    {
        searchUi = ui;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
        searchUi.fromDateYear = year;
        searchUi.fromDateMonth = monthOfYear;
        searchUi.fromDateDay = dayOfMonth;
    }
}
