/*
 * Hosts the task list screen: a kill button, a select-all button, an AppsTaskListView, an options
 * menu and per-row dialogs. Static state is shared with the list code: ignoreList filters rows in
 * refreshPackList, checkedList restores check marks, and paused ends the CPU refresh chain and its
 * sampling. onResume loads both lists from IgnoreStore, rebuilds the rows and starts CPU refresh;
 * onPause sets paused and saves each row's check state. Ignore actions merge new entries into
 * ignoreList by package name, save it and rebuild the rows.
 */
package sodu.aonika.comaowayun.tm.applist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.Timer;

import sodu.aonika.comaowayun.R;
import sodu.aonika.comaowayun.tm.applist.data.AppEntry;
import sodu.aonika.comaowayun.tm.applist.data.CheckedEntry;
import sodu.aonika.comaowayun.tm.applist.data.IgnoreStore;
import sodu.aonika.comaowayun.util.AppVariables;

public class TaskManagerMain extends Activity implements View.OnClickListener {

	private Button killButton;
	private Button selectAllButton;
	AppsTaskListView taskListView;
	Activity activity;
	/**
	 * Static so AppsTaskListView can filter against it without a reference to this activity;
	 * onResume replaces it with the stored list.
	 */
	public static ArrayList ignoreList = new ArrayList();
	public static ArrayList checkedList = new ArrayList();
	/**
	 * Read by CpuRefreshTask and CpuSampleThread; true from onPause until the next onResume.
	 */
	static boolean paused = false;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

	  	if(AppVariables.lastPath.equals(AppVariables.lightThemeKey)) {
	  		setTheme(2131230720);
	  	} else if(AppVariables.lastPath.equals(AppVariables.themeKey)) {
	  		setTheme(2131230721);
	  	} else if(AppVariables.lastPath.equalsIgnoreCase(AppVariables.holoLightTheme)) {
	  		setTheme(android.R.style.Theme_Holo_Light);
	  	} else if(AppVariables.lastPath.equalsIgnoreCase(AppVariables.holoDarkTheme)) {
	  		setTheme(android.R.style.Theme_Holo );
	  	}
		super.onCreate(savedInstanceState);
		setContentView(2130903058);
		this.killButton = ((Button) findViewById(2131296342));
		this.killButton.setOnClickListener(this);
		this.selectAllButton = ((Button) findViewById(2131296341));
		this.selectAllButton.setOnClickListener(this);
		this.activity = this;
		this.taskListView = ((AppsTaskListView) findViewById(2131296343));
		this.taskListView.taskActivity = this;
	}

	protected void onResume() {
		super.onResume();
		paused = false;
		ArrayList localArrayList1 = IgnoreStore.loadIgnored(this);
		// A null load keeps the list already in memory instead of clearing it.
		if (localArrayList1 != null) {
			ignoreList = localArrayList1;
		}
		ArrayList localArrayList2 = IgnoreStore.loadChecked(this);
		if (localArrayList2 != null) {
			checkedList = localArrayList2;
		}
		// Rows are rebuilt before updateCPU so the first refresh, 500 ms later, works on the new
		// lists.
		this.taskListView.refreshPackList();
		this.taskListView.updateCPU();
	}

	protected void onPause() {
		super.onPause();
		// Setting paused first stops the next reschedule in CpuRefreshTask and makes any sampling
		// thread that runs afterwards do nothing.
		paused = true;
		int i = this.taskListView.rowModelList.size();
		checkedList = new ArrayList();
		for (int j = 0; j < i; j++) {
			CheckedEntry localCheckedEntry = new CheckedEntry();
			localCheckedEntry.checked = ((AppRow) this.taskListView.rowModelList.get(j)).checked;
			// The row name is stored in the entry's icon field; refreshPackList passes this
			// snapshot to IgnoreStore.contains to restore check marks.
			localCheckedEntry.icon = ((AppRow) this.taskListView.rowModelList.get(j)).name;
			checkedList.add(localCheckedEntry);
		}
		IgnoreStore.saveChecked(checkedList, this);
		this.timer.cancel();
	}

	public boolean onCreateOptionsMenu(Menu paramMenu) {
		super.onCreateOptionsMenu(paramMenu);
		// Item ids drive onOptionsItemSelected: 1 refresh, 2 kill selected, 3 kill all, 4 ignore
		// list screen, 5 ignore selected, 6 close; the third argument sets the order, and ids 5
		// and 4 share order 3.
		paramMenu.add(0, 2, 0, R.string.tm_kill_selected).setIcon(R.drawable.tm_kill_selected);
		paramMenu.add(0, 3, 1, R.string.tm_kill_all).setIcon(R.drawable.tm_kill_all);
		paramMenu.add(0, 5, 3, R.string.tm_ignore_selected).setIcon(R.drawable.tm_ignore_selected);
		paramMenu.add(0, 4, 3, R.string.tm_ignore_list).setIcon(R.drawable.tm_ignore_list);
		paramMenu.add(0, 1, 5, R.string.tm_refresh).setIcon(R.drawable.tm_refresh);
		paramMenu.add(0, 6, 6, R.string.tm_close).setIcon(R.drawable.power);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem paramMenuItem) {
		super.onOptionsItemSelected(paramMenuItem);
		switch (paramMenuItem.getItemId()) {
		case 1:
			this.taskListView.refreshPackList();
			break;
		case 2:
			this.taskListView.killSelected();
			break;
		case 3:
			this.taskListView.killAll();
			break;
		case 4:
			startActivity(new Intent(this, IgnoreList.class));
			break;
		case 5:
			ignoreSelected();
			break;
		case 6:
			this.finish();
			break;
		}

		return true;
	}

	/**
	 * Stores the row in the static AppsTaskListView.position that the single-app actions read,
	 * then offers one menu when every row is checked and another otherwise.
	 */
	public void menu(int position) {
		AppsTaskListView.position = position;
		if (this.taskListView.allSelected()) {
			new AlertDialog.Builder(this.activity).setItems(R.array.tm_row_menu_all, new AllMenuListener(this)).create().show();
		} else
			new AlertDialog.Builder(this.activity).setItems(R.array.tm_row_menu, new SingleMenuListener(this)).create().show();
	}

	private void ignoreSelected() {
		ArrayList localArrayList = this.taskListView.ignoreSelected();
		// With nothing ignored yet, the selection becomes ignoreList as it stands; otherwise each
		// selected entry is added only if no existing entry has the same package name.
		if ((ignoreList.size() == 0) && (localArrayList.size() > 0)) {
			ignoreList = localArrayList;
			IgnoreStore.saveIgnored(ignoreList, this);
			this.taskListView.refreshPackList();
		} else if (localArrayList.size() > 0) {
			// i is fixed before any entry is added, so each entry is compared only with those
			// ignored before this call; e.g. with A and B ignored and B and C selected, only C is
			// added.
			int i = ignoreList.size();
			int j = localArrayList.size();
			for (int k = 0; k < j; k++) {
				AppEntry localAppEntry = (AppEntry) localArrayList.get(k);
				int m = 1;
				for (int n = 0; n < i; n++)
					if (((AppEntry) ignoreList.get(n)).packageName.equals(localAppEntry.packageName))
						m = 0;
				if (m != 0)
					ignoreList.add(localAppEntry);
			}
			IgnoreStore.saveIgnored(ignoreList, this);
			this.taskListView.refreshPackList();
		} else if (localArrayList.size() == 0) {
			// An empty selection shows a message and saves nothing.
			showMessage(2131165388, 1);
		}
	}

	/**
	 * Same merge as ignoreSelected for the single row at AppsTaskListView.position; there is no
	 * empty case, since ignoreOneApp returns a one-entry list.
	 */
	final void ignoreOne() {
		ArrayList localArrayList = this.taskListView.ignoreOneApp();
		if ((ignoreList.size() == 0) && (localArrayList.size() > 0)) {
			ignoreList = localArrayList;
			IgnoreStore.saveIgnored(ignoreList, this);
			this.taskListView.refreshPackList();
		} else if (localArrayList.size() > 0) {
			int i = ignoreList.size();
			int j = localArrayList.size();
			for (int k = 0; k < j; k++) {
				AppEntry localAppEntry = (AppEntry) localArrayList.get(k);
				int m = 1;
				for (int n = 0; n < i; n++)
					if (((AppEntry) ignoreList.get(n)).packageName.equals(localAppEntry.packageName))
						m = 0;
				if (m != 0)
					ignoreList.add(localAppEntry);
			}
			IgnoreStore.saveIgnored(ignoreList, this);
			this.taskListView.refreshPackList();
		}
	}

	private void showMessage(int paramInt1, int paramInt2) {
		this.handler.post(new MessageTask(this, paramInt1, paramInt2));
	}

	/**
	 * Created with the activity on its main thread, so MessageTask and FileManagerTask run on that
	 * thread whichever thread posts them.
	 */
	private Handler handler = new Handler();

	private Timer timer = new Timer();

	public void fileManagerResult(int paramInt) {
		this.handler.post(new FileManagerTask(this));
	}

	public void onClick(View paramView) {
		if (paramView == this.killButton) {
			this.taskListView.killSelected();
		} else if (paramView == this.selectAllButton) {
			// This button checks only rows not labelled System, unlike selectAll.
			this.taskListView.selectAllApps();
		}
	}
}
