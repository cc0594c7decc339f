/*
 * Activity for the file search form. It restores checkbox, size and date options from the search
 * preferences, fills a spinner with the storage root and its folders, and starts a SearchThread
 * when the search button is pressed. The thread reads the package-private fields directly, and the
 * date listeners write the date fields, so those fields are state shared between the form and the
 * search. Options are saved in onPause and read again in onResume. The advanced panel is shown or
 * hidden by an alpha fade, and the fade's end flips its visibility.
 */
package sodu.aonika.comaowayun.search;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.io.File;

import org.apache.commons.io.filefilter.DirectoryFileFilter;

import sodu.aonika.comaowayun.R;
import sodu.aonika.comaowayun.util.AppVariables;

public class SearchUI extends Activity implements View.OnClickListener, Animation.AnimationListener,
        CompoundButton.OnCheckedChangeListener {

    private Button searchButton;
    private Button advancedButton;
    private CheckBox searchInFilesCheck;
    /**
     * The package-private views and values below are read or written by SearchThread,
     * FromDateListener and ToDateListener.
     */
    CheckBox searchInSubfoldersCheck;
    CheckBox largerSizeCheck;
    CheckBox lessSizeCheck;
    CheckBox fromDateCheck;
    CheckBox toDateCheck;
    EditText keywordEdit;
    Spinner storageSpinner;
    EditText largerSizeEdit;
    EditText lessSizeEdit;
    private CheckBox storageCheck;
    private Button fromDateButton;
    private Button toDateButton;
    LinearLayout advancedLayout;
    /**
     * Option flags as loaded from preferences; restoreComponents copies them into the checkboxes.
     */
    private boolean searchInFilesEnabled;
    private boolean searchInSubfoldersEnabled;
    private boolean largerThanEnabled;
    private boolean lessThanEnabled;
    private boolean fromDateEnabled;
    private boolean toDateEnabled;
    /**
     * Size box texts in kilobytes; SearchThread overwrites them from the edit boxes at search
     * time.
     */
    String largerSizeValue;
    String lessSizeValue;
    /**
     * Date parts with zero-based months, set from preferences and by the picker listeners.
     */
    int fromDateYear;
    int fromDateMonth;
    int fromDateDay;
    int toDateYear;
    int toDateMonth;
    int toDateDay;
    private SharedPreferences prefs;

    /**
     * Record which extra location loadStorage found; either one makes storageCheck visible.
     */
    private boolean storageFound;
    private boolean sdCardFound;

    /**
     * Preference keys; loadPreferences and saveComponentsState must use the same ones.
     */
    private final String searchInFilesKey = "searchInFiles";
    private final String searchInSubfoldersKey = "searchInSubfolders";
    private final String largerThanKey = "largerThan";
    private final String lessThanKey = "lessThan";
    private final String fromDateKey = "fromDate";
    private final String fromDateYearKey = "fromDateYear";
    private final String fromDateMonthKey = "fromDateMonth";
    private final String fromDateDayKey = "fromDateDay";
    private final String toDateKey = "toDate";
    private final String toDateYearKey = "toDateYear";
    private final String toDateMonthKey = "toDateMonth";
    private final String toDateDayKey = "toDateDay";
    private final String lessSizeKey = "lessSize";
    private final String largerSizeKey = "largerSize";
    private final String advancedKey = "advanced";
    private boolean advancedEnabled = false;

    private String defaultStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * The folder to search, set again by each loadStorage call; spinner item 0 always equals it.
     */
    String storageRoot = "";

    /**
     * loadStorage checks these in this order and considers only the first that exists.
     */
    private String external1Path = "/mnt/external1";
    private String extSdCardPath = "/mnt/extSdCard";
    private String sdCard1Path = "storage/sdcard1";

    /**
     * Created for each search by showProgressDialog and cancelled by SearchResultToast.
     */
    ProgressDialog progressDialog;

    private DatePickerDialog fromDatePicker;
    private DatePickerDialog toDatePicker;

    /**
     * Built while the activity object is constructed on the main thread, so posts from
     * SearchThread run on the UI thread.
     */
    Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView to affect the inflated
        // views.
        if (AppVariables.lastPath.equals(AppVariables.lightThemeKey))
            setTheme(R.style.LightTheme);
        else if (AppVariables.lastPath.equals(AppVariables.themeKey))
            setTheme(R.style.DarkTheme);
        else if (AppVariables.lastPath.equalsIgnoreCase(AppVariables.holoLightTheme))
            setTheme(android.R.style.Theme_Holo_Light);
        else if (AppVariables.lastPath.equalsIgnoreCase(AppVariables.holoDarkTheme))
            setTheme(android.R.style.Theme_Holo);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.search_layout);

        initViews();

    }

    private void initViews() {

        keywordEdit = (EditText) findViewById(R.id.keywordEdit);

        searchButton = (Button) findViewById(R.id.searchButton);
        searchButton.setOnClickListener(this);

        advancedButton = (Button) findViewById(R.id.advancedButton);
        advancedButton.setOnClickListener(this);

        searchInFilesCheck = (CheckBox) findViewById(R.id.searchInFilesCheck);
        searchInFilesCheck.setOnCheckedChangeListener(this);

        searchInSubfoldersCheck = (CheckBox) findViewById(R.id.searchInSubfoldersCheck);
        searchInSubfoldersCheck.setOnCheckedChangeListener(this);

        storageCheck = (CheckBox) findViewById(R.id.storageCheck);
        storageCheck.setOnCheckedChangeListener(this);

        largerSizeEdit = (EditText) findViewById(R.id.largerSizeEdit);
        // At this point largerThanEnabled still holds its field default of false. The box becomes
        // enabled only when restoreComponents checks the box and the change listener fires.
        largerSizeEdit.setEnabled(largerThanEnabled);

        largerSizeCheck = (CheckBox) findViewById(R.id.largerThanCheck);
        largerSizeCheck.setOnCheckedChangeListener(this);

        lessSizeEdit = (EditText) findViewById(R.id.lessSizeEdit);
        lessSizeEdit.setEnabled(lessThanEnabled);

        lessSizeCheck = (CheckBox) findViewById(R.id.lessThanCheck);
        lessSizeCheck.setOnCheckedChangeListener(this);

        fromDateButton = (Button) findViewById(R.id.fromDateButton);
        fromDateButton.setOnClickListener(this);

        fromDateCheck = (CheckBox) findViewById(R.id.fromDateCheck);
        fromDateCheck.setOnCheckedChangeListener(this);

        toDateButton = (Button) findViewById(R.id.toDateButton);
        toDateButton.setOnClickListener(this);

        toDateCheck = (CheckBox) findViewById(R.id.toDateCheck);
        toDateCheck.setOnCheckedChangeListener(this);

        advancedLayout = (LinearLayout) findViewById(R.id.advancedLayout);
        // The panel always starts hidden; only onClick and onAnimationEnd change its visibility.
        advancedLayout.setVisibility(View.GONE);

        // Listeners are attached before restoring, so a checkbox restored as checked triggers
        // onCheckedChanged, which enables its edit box or date button.
        restoreComponents();
        loadStorage();
    }

    /**
     * Loads the folders of the storage root into the spinner. When the storage option is checked, the first
     * external location found is used as root.
     */
    private void loadStorage() {

        // Resets the checkers
        storageFound = false;
        sdCardFound = false;

        // The default storage card location
        storageRoot = defaultStoragePath;

        // Checks the first external storage location
        if (new File(external1Path).exists())
        {
            storageFound = true;
            // With storageCheck unchecked the root stays the default path, but the location still
            // counts as found, so the checkbox is shown.
            storageRoot = storageCheck.isChecked() ? external1Path : storageRoot;
        }
        // Checks another storage memory location
        else if (new File(sdCard1Path).exists())
        {
            storageFound = true;
            storageRoot = storageCheck.isChecked() ? sdCard1Path : storageRoot;
        }
        // Checks the external SD
        else if (new File(extSdCardPath).exists())
        {
            // Only this third location sets sdCardFound; here both flags have the same effect.
            sdCardFound = true;
            storageRoot = storageCheck.isChecked() ? extSdCardPath : storageRoot;
        }

        // If any storage or sd card is found, the check option will be shown.
        if (storageFound || sdCardFound) {
            storageCheck.setVisibility(View.VISIBLE);
        }


        // Looked up here rather than in initViews, and each call binds a new adapter to it.
        storageSpinner = (Spinner) findViewById(R.id.storageSpinner);

        // Adds each folder under the storage card to the spinner
        String[] items;
        // Only direct subfolder names, without paths, are listed. A root holding Music and DCIM
        // gives items root, Music, DCIM in the order File.list returns them. A null or empty
        // listing leaves only the root.
        String[] folders = new File(storageRoot).list(DirectoryFileFilter.DIRECTORY);
        if (folders != null && folders.length > 0) {
            items = new String[folders.length + 1];
            items[0] = storageRoot;
            System.arraycopy(folders, 0, items, 1, folders.length);
        } else {
            items = new String[1];
            items[0] = storageRoot;
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, items);
        storageSpinner.setAdapter(dataAdapter);

    }

    /**
     * Runs from initViews and again from every onResume, so a fresh start reads preferences twice.
     * The date pickers are rebuilt each time so they open on the stored dates.
     */
    private void restoreComponents() {
        loadPreferences();
        searchInFilesCheck.setChecked(searchInFilesEnabled);
        searchInSubfoldersCheck.setChecked(searchInSubfoldersEnabled);
        largerSizeCheck.setChecked(largerThanEnabled);
        lessSizeCheck.setChecked(lessThanEnabled);
        fromDateCheck.setChecked(fromDateEnabled);
        fromDateButton.setEnabled(fromDateEnabled);
        toDateCheck.setChecked(toDateEnabled);
        toDateButton.setEnabled(toDateEnabled);
        lessSizeEdit.setText(lessSizeValue);
        largerSizeEdit.setText(largerSizeValue);

        fromDatePicker = new DatePickerDialog(this, fromDateListener, fromDateYear, fromDateMonth, fromDateDay);
        toDatePicker = new DatePickerDialog(this, toDateListener, toDateYear, toDateMonth, toDateDay);
    }

    /**
     * Missing keys fall back to subfolder search on, size boxes 0 and 2048, and every filter off.
     */
    private void loadPreferences() {
        prefs = getSharedPreferences("search", Context.MODE_PRIVATE);
        searchInFilesEnabled = prefs.getBoolean(searchInFilesKey, false);
        searchInSubfoldersEnabled = prefs.getBoolean(searchInSubfoldersKey, true);
        largerThanEnabled = prefs.getBoolean(largerThanKey, false);
        lessThanEnabled = prefs.getBoolean(lessThanKey, false);
        fromDateEnabled = prefs.getBoolean(fromDateKey, false);
        toDateEnabled = prefs.getBoolean(toDateKey, false);
        lessSizeValue = prefs.getString(lessSizeKey, "0");
        largerSizeValue = prefs.getString(largerSizeKey, "2048");
        advancedEnabled = prefs.getBoolean(advancedKey, false);
        fromDateYear = prefs.getInt(fromDateYearKey, 2000);
        fromDateMonth = prefs.getInt(fromDateMonthKey, 1);
        fromDateDay = prefs.getInt(fromDateDayKey, 1);
        toDateYear = prefs.getInt(toDateYearKey, 2020);
        toDateMonth = prefs.getInt(toDateMonthKey, 11);
        toDateDay = prefs.getInt(toDateDayKey, 31);
    }

    /**
     * An empty size box is saved as 0, which SearchThread reads as 0 bytes. commit writes
     * synchronously, here on the UI thread during onPause.
     */
    public void saveComponentsState() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(searchInFilesKey, searchInFilesCheck.isChecked());
        editor.putBoolean(searchInSubfoldersKey, searchInSubfoldersCheck.isChecked());
        editor.putBoolean(largerThanKey, largerSizeCheck.isChecked());
        editor.putBoolean(lessThanKey, lessSizeCheck.isChecked());
        if (lessSizeEdit.getText().toString().length() > 0)
            editor.putString(lessSizeKey, lessSizeEdit.getText().toString());
        else
            editor.putString(lessSizeKey, "0");
        if (largerSizeEdit.getText().toString().length() > 0)
            editor.putString(largerSizeKey, largerSizeEdit.getText().toString());
        else
            editor.putString(largerSizeKey, "0");
        editor.putBoolean(fromDateKey, fromDateCheck.isChecked());
        editor.putBoolean(toDateKey, toDateCheck.isChecked());
        editor.putBoolean(advancedKey, advancedEnabled);
        editor.putInt(fromDateYearKey, fromDateYear);
        editor.putInt(fromDateMonthKey, fromDateMonth);
        editor.putInt(fromDateDayKey, fromDateDay);
        editor.putInt(toDateYearKey, toDateYear);
        editor.putInt(toDateMonthKey, toDateMonth);
        editor.putInt(toDateDayKey, toDateDay);
        editor.commit();
    }

    @Override
    public void onClick(View v) {
        // A GONE panel reports isShown false, so the show branch runs. An INVISIBLE panel also
        // reports false, so a click during a fade-in starts another fade-in.
        if (v == advancedButton)
        {
            // Hiding fades over 800 ms and showing over 100 ms; the visibility itself flips in
            // onAnimationEnd. A GONE panel is never drawn, so its fade would never end: it is
            // made INVISIBLE first, which lays it out and lets the fade draw it.
            if (advancedLayout.isShown())
                animateAdvancedPanel(1.0f,0.0f,800);
            else
            {
                advancedLayout.setVisibility(View.INVISIBLE);
                animateAdvancedPanel(0.0f,1.0f,100);
            }
        }
        else if (v == fromDateButton)
        {
            // The pickers were built in restoreComponents with the stored date, and report back
            // through the date listeners.
            fromDatePicker.show();
        }
        else if (v == toDateButton)
        {
            toDatePicker.show();
        }
        else if (v == searchButton)
        {
            startSearch();
        }
    }

    /**
     * The dialog is assigned and shown before the thread starts, so progressDialog is set when
     * SearchResultToast, posted by the thread, cancels it.
     */
    private void startSearch()
    {
        showProgressDialog();
        new SearchThread(this).start();
    }

    /**
     * Field initializers run during construction, before onCreate, so both listeners exist when
     * restoreComponents builds the pickers.
     */
    private DatePickerDialog.OnDateSetListener fromDateListener = new FromDateListener(this);

    private DatePickerDialog.OnDateSetListener toDateListener = new ToDateListener(this);

    /**
     * Keeps each input enabled only while its checkbox is checked; toggling storageCheck reloads
     * the root and the spinner.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // If the larger than checkbox is set, enable the larger than edit box
        if (buttonView == largerSizeCheck)
            largerSizeEdit.setEnabled(largerSizeCheck.isChecked());
            // If the less than checkbox is set, enable the less than edit box
        else if (buttonView == lessSizeCheck)
            lessSizeEdit.setEnabled(lessSizeCheck.isChecked());
            // If the from date checkbox is set, enable the button to choose the from date
        else if (buttonView == fromDateCheck)
            fromDateButton.setEnabled(fromDateCheck.isChecked());
            // If the to date checkbox is set, enable the button to choose the to date
        else if (buttonView == toDateCheck)
            toDateButton.setEnabled(toDateCheck.isChecked());
        else if (buttonView == storageCheck)
            loadStorage();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the current options so the restore in onResume, or the next start, reads them
        // back.
        saveComponentsState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate. It overwrites the size boxes with the values just saved
        // in onPause.
        restoreComponents();
    }

    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        String msg = getResources().getString(R.string.searching_for_files_message);
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    private void animateAdvancedPanel(float fromAlpha, float toAlpha, int duration)
    {
        AlphaAnimation anim = new AlphaAnimation(fromAlpha,toAlpha);
        // This activity is the listener, so onAnimationEnd runs at the end of every panel fade.
        anim.setAnimationListener(this);
        anim.setDuration(duration);
        advancedLayout.startAnimation(anim);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // isShown is false for the INVISIBLE panel that was fading in, so that case becomes
        // VISIBLE. A panel that was visible during its fade-out becomes GONE.
        if (!advancedLayout.isShown())
            advancedLayout.setVisibility(View.VISIBLE);
        else
            advancedLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

}
