/*
 * Activity that lists search results. It applies the theme selected by AppVariables.lastPath,
 * inflates the result layout and hands itself to the SearchListView inside it.
 */
package sodu.aonika.comaowayun.search;

import android.app.Activity;
import android.os.Bundle;

import sodu.aonika.comaowayun.R;
import sodu.aonika.comaowayun.search.list.SearchListView;
import sodu.aonika.comaowayun.util.AppVariables;

public class SearchListUI extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
    	// setTheme must come before super.onCreate and setContentView so the views inflate with
    	// that theme. If lastPath matches none of the four keys, the manifest theme stays.
    	if (AppVariables.lastPath.equals(AppVariables.lightThemeKey))
    		setTheme(R.style.LightTheme);
        else if (AppVariables.lastPath.equals(AppVariables.themeKey))
        	setTheme(R.style.DarkTheme);
        else if (AppVariables.lastPath.equalsIgnoreCase(AppVariables.holoLightTheme))
            setTheme(android.R.style.Theme_Holo_Light);
        else if (AppVariables.lastPath.equalsIgnoreCase(AppVariables.holoDarkTheme))
            setTheme(android.R.style.Theme_Holo);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_list_layout);

        SearchListView searchListView = (SearchListView)findViewById(R.id.searchListView);
		searchListView.setSearchListUI(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
    }
}
