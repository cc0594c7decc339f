/*
 * The loading screen. It picks a theme from AppVariables.lastPath, applies the preference
 * defaults, and reads the sort order, sort key and thumbnail flag. It then shows a dialog that
 * cannot be cancelled and starts AppLoadTask on a worker thread. The task reads the fields that
 * loadPreferences fills, so preferences must be loaded before the thread starts; the task then
 * dismisses the dialog and finishes this activity.
 */
package sodu.aonika.comaowayun.appmanager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import java.text.NumberFormat;

import sodu.aonika.comaowayun.R;
import sodu.aonika.comaowayun.util.AppVariables;

public class AppManagerA
        extends Activity implements AppManagerContract {

    /**
     * Static, so it can be read without a reference to this activity.
     */
    public static boolean app_show_thumb;
    Activity activity;
    public ProgressDialog dialog;
    NumberFormat sizeFormat;
    String sortKey;
    boolean ascending;

    /**
     * The theme has to be set before super.onCreate. If lastPath matches none of the four keys,
     * the manifest theme stays.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        //Theme
        if(AppVariables.lastPath.equals(AppVariables.lightThemeKey))
        {setTheme(R.style.AppThemeLight);}
        else if(AppVariables.lastPath.equals(AppVariables.themeKey))
        {setTheme(R.style.AppTheme);}
        else if(AppVariables.lastPath.equalsIgnoreCase(AppVariables.holoLightTheme)){setTheme(android.R.style.Theme_Holo_Light);}
        else if(AppVariables.lastPath.equalsIgnoreCase(AppVariables.holoDarkTheme)){setTheme(android.R.style.Theme_Holo);}
        super.onCreate(savedInstanceState);
        // With false, the defaults from preferences.xml are written only the first time.
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
        loadPreferences(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()));
        setContentView(R.layout.loading);
        // The task passes this reference to PackageLister as the context.
        activity = this;
        showLoadingDialog();
        new Thread(new AppLoadTask(this)).start();
    }

    private void loadPreferences(SharedPreferences pref) {
        ascending = pref.getBoolean("app_ascending_order", true);
        sortKey = pref.getString("app_sort_files_setting", "name");
        // Defaults: ascending order, sort key "name", and thumbnails shown.
        app_show_thumb = pref.getBoolean("app_show_thumb", true);
    }

    public void appsLoaded(boolean dialogDismissed) {
        dialog.dismiss();
    }

    private void showLoadingDialog() {
        dialog = new ProgressDialog(this);
        dialog.setTitle(R.string.loading_apps_message);
        dialog.setMessage(getResources().getString(R.string.please_wait_message));
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
    }
}
