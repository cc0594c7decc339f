/*
 * Shows the ignored apps saved through IgnoreStore and lets the user remove one by tapping it or
 * remove all with a button, saving each change at once. onCreate installs an adapter over an empty
 * list, starts a background thread and shows a progress dialog. loadAppIcons reloads the ignored
 * entries and looks up each icon again, since TaskManagerMain saves them with icons cleared. It
 * then hands control back to the UI thread through uiUpdateTask.
 */
package sodu.aonika.comaowayun.tm.applist;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import java.util.ArrayList;

import sodu.aonika.comaowayun.tm.applist.data.AppEntry;
import sodu.aonika.comaowayun.tm.applist.data.IgnoreListAdapter;
import sodu.aonika.comaowayun.tm.applist.data.IgnoreStore;
import sodu.aonika.comaowayun.util.AppVariables;

public class IgnoreList extends ListActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private Button clearButton;
	ArrayList ignoredList = null;
	IgnoreListAdapter adapter;

	@Override
	public void onCreate(Bundle bundle) {

	  	// The theme is set before super.onCreate so it applies to the views created afterwards.
	  	if(AppVariables.lastPath.equals(AppVariables.lightThemeKey)) {
	  		setTheme(2131230720);
	  	} else if(AppVariables.lastPath.equals(AppVariables.themeKey)) {
	  		setTheme(2131230721);
	  	} else if(AppVariables.lastPath.equalsIgnoreCase(AppVariables.holoLightTheme)) {
	  		setTheme(android.R.style.Theme_Holo_Light);
	  	} else if(AppVariables.lastPath.equalsIgnoreCase(AppVariables.holoDarkTheme)) {
	  		setTheme(android.R.style.Theme_Holo );
	  	}
		super.onCreate(bundle);
		setContentView(2130903059);
		clearButton = (Button) findViewById(2131296344);
		clearButton.setOnClickListener(this);
		// The adapter starts over this empty list; loadAppIcons later assigns the loaded list to
		// the field, so the adapter and the field no longer hold the same list object.
		ignoredList = new ArrayList();
		adapter = new IgnoreListAdapter(this, 2130903060, ignoredList);
		setListAdapter(adapter);
		getListView().setOnItemClickListener(this);
		startLoading();
	}

	private Runnable loadTask;

	private void startLoading() {
		loadTask = new LoadTask(this);
		// The thread starts before the dialog is shown, so loading may already be under way when
		// the dialog appears.
		Thread thread = new Thread(null, loadTask, "AndroZip");
		thread.start();
		progressDialog = ProgressDialog.show(this, null, getResources().getString(2131165382), true);
	}

	ProgressDialog progressDialog = null;
	/**
	 * Created with the activity and posted by loadAppIcons through runOnUiThread once loading
	 * ends.
	 */
	private Runnable uiUpdateTask = new UiUpdateTask(this);

	/**
	 * A package uninstalled since it was ignored keeps no icon; any other exception stops the icon
	 * loop. uiUpdateTask is still posted with whatever was loaded.
	 */
	final void loadAppIcons() {
		try {
			PackageManager localPackageManager = getPackageManager();
			ignoredList = IgnoreStore.loadIgnored(this);
			int i = ignoredList.size();
			for (int j = 0; j < i; j++) {
				AppEntry localAppEntry = (AppEntry) ignoredList.get(j);
				try {
					ApplicationInfo localApplicationInfo = localPackageManager.getApplicationInfo(localAppEntry.packageName, 128);
					localAppEntry.icon = localPackageManager.getApplicationIcon(localAppEntry.packageName);
				} catch (PackageManager.NameNotFoundException e) {
				}
			}
			Thread.sleep(500L);
		} catch (Exception localException) {
		}
		runOnUiThread(this.uiUpdateTask);
	}

	@Override
	public void onClick(View paramView) {
		// Clearing saves an empty list and empties the adapter, so the store and the screen match
		// without a reload.
		if (paramView == this.clearButton) {
			this.ignoredList = new ArrayList();
			IgnoreStore.saveIgnored(this.ignoredList, this);
			this.adapter.clear();
		}
	}

	@Override
	public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
		// The tapped position indexes ignoredList directly, which assumes the adapter shows
		// ignoredList in the same order; the entry is removed from the adapter by object, and the
		// shortened list is saved.
		AppEntry localAppEntry = (AppEntry) this.ignoredList.get(paramInt);
		this.ignoredList.remove(paramInt);
		this.adapter.remove(localAppEntry);
		this.adapter.notifyDataSetChanged();
		IgnoreStore.saveIgnored(this.ignoredList, this);
	}
}
