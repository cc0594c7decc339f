/*
 * The settings screen, built from R.xml.preferences, the same resource whose defaults AppManagerA
 * applies. AppManagerMain reads the values again in onResume, so edits take effect on return. It
 * is themed from AppVariables.lastPath like the other screens.
 */
package sodu.aonika.comaowayun.appmanager;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.Window;

import sodu.aonika.comaowayun.R;
import sodu.aonika.comaowayun.util.AppVariables;

public class AppManagerPreferences extends PreferenceActivity{

    @Override
    public void onCreate(Bundle savedInstanceState){
        //Theme
        if(AppVariables.lastPath.equals(AppVariables.lightThemeKey)) {setTheme(R.style.AppThemeLight);}
        else if(AppVariables.lastPath.equals(AppVariables.themeKey)) {setTheme(R.style.AppTheme);}
        else if(AppVariables.lastPath.equalsIgnoreCase(AppVariables.holoLightTheme)){setTheme(android.R.style.Theme_Holo_Light);}
        else if(AppVariables.lastPath.equalsIgnoreCase(AppVariables.holoDarkTheme)){setTheme(android.R.style.Theme_Holo);}

        // No-title is requested before super.onCreate, which sets up this activity's content view.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);

    }
}
