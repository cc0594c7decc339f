package sodu.aonika.comaowayun;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import sodu.aonika.comaowayun.util.AppVariables;

/**
 * Settings screen of the file browser (menu item "settings" of MainView). MainView reads the keys
 * in loadPreferences when it resumes, and restarts itself when the theme has changed.
 */
public class Preferences extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Same theme as MainView, set before super.onCreate.
		if(AppVariables.lastPath.equals(AppVariables.lightThemeKey))
			setTheme(R.style.Theme_Default_light);
		else if(AppVariables.lastPath.equals(AppVariables.themeKey))
			setTheme(R.style.Theme_Default_dark);
		else if(AppVariables.lastPath.equalsIgnoreCase(AppVariables.holoLightTheme))
			setTheme(android.R.style.Theme_Holo_Light);
		else if(AppVariables.lastPath.equalsIgnoreCase(AppVariables.holoDarkTheme))
			setTheme(android.R.style.Theme_Holo);
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.prefs);
	}
}
