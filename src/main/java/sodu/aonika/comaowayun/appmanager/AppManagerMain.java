/*
 * The main app manager screen. It shows AppManagerApp.appList in an AppsListView, backs up the
 * checked apps, and offers uninstall and launch for a single row. Work off the UI thread runs in
 * Runnables that post back through handler. BackupTask exports and then posts BackupDoneTask, and
 * FileManager results arrive through fileManagerResult and ResultNotifyTask, which restores the
 * buttons and flags. AppReloadTask reloads the list on restart. The tasks read and write the
 * package-private fields backupRunning, backupCount, fileManager, dialog and sizeFormat directly.
 */
package sodu.aonika.comaowayun.appmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.text.NumberFormat;
import java.util.ArrayList;

import sodu.aonika.comaowayun.R;
import sodu.aonika.comaowayun.appmanager.packlist.AppManagerApp;
import sodu.aonika.comaowayun.appmanager.packlist.AppsListView;
import sodu.aonika.comaowayun.listener.FileManagerListener;
import sodu.aonika.comaowayun.util.AppVariables;
import sodu.aonika.comaowayun.util.FileManager;

public class AppManagerMain extends Activity implements FileManagerListener, AppManagerContract {
    public static final int CONTEXT_BACKUP = 0;
    public static final int CONTEXT_UNINSTALL = 1;
    public static final int CONTEXT_SETTINGS = 2;
    /**
     * Static and set in onCreate from the backup button's default text color.
     */
    public static int defaultTxtColor;
    Button backupButton;
    Button checkAllButton;
    AppsListView packList;
    FileManager fileManager;
    /**
     * Created when the activity is constructed on the main thread, so Runnables posted to it run
     * on the UI thread.
     */
    Handler handler = new Handler();
    public ProgressDialog dialog;
    AppManagerMain activity;
    NumberFormat sizeFormat;
    String backupFolder;
    public boolean app_show_thumb;
    String sortKey;
    boolean ascending;
    /**
     * Set to true by BackupTask on its worker thread and back to false by ResultNotifyTask. Menu
     * id 0 checks it, while the backup button is disabled instead for the same span.
     */
    boolean backupRunning = false;
    /**
     * The number of entries that BackupDoneTask marks. It is set before the worker thread starts.
     */
    int backupCount = 0;
    private boolean resumed;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        //Theme
        if (AppVariables.lastPath.equals(AppVariables.lightThemeKey)) {
            setTheme(R.style.AppThemeLight);
        } else if (AppVariables.lastPath.equals(AppVariables.themeKey)) {
            setTheme(R.style.AppTheme);
        } else if (AppVariables.lastPath.equalsIgnoreCase(AppVariables.holoLightTheme)) {
            setTheme(android.R.style.Theme_Holo_Light);
        } else if (AppVariables.lastPath.equalsIgnoreCase(AppVariables.holoDarkTheme)) {
            setTheme(android.R.style.Theme_Holo);
        }
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView. The spinner starts hidden
        // and is shown only while a backup runs.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setProgressBarIndeterminateVisibility(false);
        loadPreferences(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()));
        activity = this;
        setContentView(R.layout.list_layout);
        packList = (AppsListView) findViewById(R.id.packlist);
        packList.appManager = this;
        backupButton = (Button) findViewById(R.id.backupButton);
        checkAllButton = (Button) findViewById(R.id.checkall_uncheckall);
        defaultTxtColor = backupButton.getTextColors().getDefaultColor();
        checkAllButton.setOnClickListener(new CheckAllClickListener(this));
        backupButton.setOnClickListener(new BackupClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        PackageLister packageLister = new PackageLister();
        loadPreferences(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()));
        // Preferences are read again here, so changes made in AppManagerPreferences apply when
        // this screen returns. AppManagerApp.appList is then sorted with them and the list
        // redrawn.
        packageLister.sortApps(AppManagerApp.appList, ascending, sortKey);
        activity.packList.refreshPackList();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On return from another activity, such as the system uninstaller, the installed packages
        // are loaded again on a worker thread, sorted by the settings as they are now.
        // AppReloadTask dismisses this dialog.
        loadPreferences(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()));
        // onRestart runs before onResume, so onResume first sorts and shows the old list while the
        // reload runs; RefreshListTask redraws once the new list is in place.
        showLoadingDialog();
        new Thread(new AppReloadTask(this)).start();
        resumed = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void loadPreferences(SharedPreferences pref) {
        backupFolder = pref.getString("app_backup_folder", "app_backup");
        app_show_thumb = pref.getBoolean("app_show_thumb", true);
        ascending = pref.getBoolean("app_ascending_order", true);
        sortKey = pref.getString("app_sort_files_setting", "name");
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.add(0, 5, 5, R.string.app_manager_exit);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.add(0, CONTEXT_BACKUP, 0, R.string.menu_backup).setIcon(R.drawable.backup_button_dark);
        menu.add(0, CONTEXT_SETTINGS, 1, R.string.menu_settings).setIcon(R.drawable.settings);
        // Ids 1 and 4 are literals; here id 1 means the result dialog, not CONTEXT_UNINSTALL. The
        // order values 0, 1, 3, 4 and 5 set the display order.
        menu.add(0, 1, 3, R.string.result).setIcon(R.drawable.information_dark);
        menu.add(0, 4, 4, R.string.configure).setIcon(R.drawable.multiple);
        menu.add(0, 5, 5, R.string.close).setIcon(R.drawable.power);
        return true;
    }

    /**
     * Ids: 0 starts a backup unless one is running, 1 shows the result dialog, 2 and 4 open
     * preferences, 5 ends the process.
     */
    public boolean onOptionsItemSelected(final MenuItem option) {
        super.onOptionsItemSelected(option);
        switch (option.getItemId()) {
            case 0:
                if (!backupRunning) {
                    startBackup();
                }
                break;
            case 1:
                showResultDialog();
                break;
            case 2:
            case 4:
                startActivity(new Intent(this, AppManagerPreferences.class));
                break;
            case 5:
                // System.exit ends the whole process, not only this activity.
                System.exit(0);
                break;
        }
        return true;
    }

    public boolean onContextItemSelected(final MenuItem item) {
        super.onContextItemSelected(item);
        @SuppressWarnings("unused")
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo();
        // In the context menu, id 0 ends the process, id 1 finishes this activity, and id 2 does
        // nothing.
        if (item.getItemId() == CONTEXT_BACKUP) {
            System.exit(0);
        } else if (item.getItemId() == CONTEXT_UNINSTALL) {
            finish();
        } else if (item.getItemId() == CONTEXT_SETTINGS) {

        }
        return true;
    }

    private void showResultDialog() {
        // The layout is inflated without a parent and handed to the builder, which supplies the
        // dialog's content.
        View layout = View.inflate(this, R.layout.result_layout, null);
        TextView textViewDirs = (TextView) findViewById(R.id.textViewDirs);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setIcon(R.drawable.information_dark);
        builder.setPositiveButton(R.string.ok, new ResultOkListener(this));
        builder.create();
        builder.setView(layout);
        builder.show();
    }

    /**
     * FileManager calls this as a listener, possibly off the main thread, so the UI work is posted
     * to handler.
     */
    public void fileManagerResult(final int result) {
        handler.post(new ResultNotifyTask(this, result));
    }

    final void startBackup() { //备份
        // backupCount is taken from this list before the thread starts, and BackupDoneTask uses it
        // as its loop bound over the same list.
        ArrayList<AppInfo> filesToBackup = packList.getFilesToBackup();
        backupCount = filesToBackup.size();
        if (filesToBackup.size() > 0) {
            BackupTask backupTask = new BackupTask(this, filesToBackup);
            new Thread(backupTask).start();
            // The button stays disabled and the spinner stays visible until ResultNotifyTask
            // resets them.
            backupButton.setEnabled(false);
            setProgressBarIndeterminateVisibility(true);
        } else {
            // With nothing checked, no thread starts and backupRunning is left as it was.
            Toast toast = Toast.makeText(activity, R.string.no_file_selected, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
            toast.show();
        }
    }

    /**
     * Runs SingleBackupTask on a worker thread with the same button and spinner state as a backup.
     */
    final void startSingleBackup() {
        // backupCount is set to 1 before the thread starts, so code that reads it during this
        // backup sees one entry.
        backupCount = 1;
        new Thread(new SingleBackupTask(this)).start();
        backupButton.setEnabled(false);
        setProgressBarIndeterminateVisibility(true);
    }

    final void uninstallApp() {
        // This reads the static AppsListView.position, which backupUninstallMenu stores. Returning
        // from the system uninstaller goes through onRestart, which reloads the list.
        Uri packageURI = Uri.parse("package:" + ((AppInfo) AppManagerApp.appList.get(AppsListView.position)).packageName);
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
        startActivity(uninstallIntent);
    }

    final void launchApp() {
        Intent LaunchIntent = null;
        try {
            LaunchIntent = getPackageManager().getLaunchIntentForPackage(((AppInfo) AppManagerApp.appList.get(AppsListView.position)).packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // packages without a launcher activity have no launch intent
        if (LaunchIntent != null) {
            startActivity(LaunchIntent);
        }
    }

    public void backupUninstallMenu(int position) {
        // The position is stored statically before the dialog opens, so uninstallApp and launchApp
        // can read it after a menu choice.
        AppsListView.position = position;
        AlertDialog.Builder ab = new AlertDialog.Builder(activity);
        ab.setItems(R.array.context_menu_options_main, new UninstallMenuListener(this));
        ab.create().show();
    }

    public void appsLoaded(boolean dialogDismissed) {
        // dialog is null until showLoadingDialog has run.
        dialog.dismiss();
    }

    private void showLoadingDialog() {
        dialog = new ProgressDialog(this);
        dialog.setTitle(R.string.loading_apps_message);
        dialog.setMessage(getResources().getString(R.string.please_wait_message));
        dialog.setIndeterminate(true);
        // The user cannot cancel the dialog; AppReloadTask dismisses it from its worker thread.
        dialog.setCancelable(false);
        dialog.show();
    }
}
