/*
 * Shows the static app list as selectable rows. Each refresh builds fresh AppRowModel objects from
 * AppManagerApp.appList, wraps them in a new AppRowAdapter and restores the selection at the
 * static position; the adapter and listeners then read rows through getRow, while the check
 * helpers and getFilesToBackup work on rowModelList.
 */
package sodu.aonika.comaowayun.appmanager.packlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;

import sodu.aonika.comaowayun.R;
import sodu.aonika.comaowayun.appmanager.AppInfo;
import sodu.aonika.comaowayun.appmanager.AppManagerA;
import sodu.aonika.comaowayun.appmanager.AppManagerContract;
import sodu.aonika.comaowayun.appmanager.AppManagerMain;

public class AppsListView extends ListView implements android.widget.AdapterView.OnItemClickListener {
    public AppRowAdapter adapter;
    public AppManagerMain appManager;
    /**
     * Registered contracts; being a list, the same one can be added twice, and unregister removes
     * one occurrence.
     */
    public ArrayList appLoadListener = new ArrayList(1);
    public boolean checkAll = false;
    public File file;
    public int level = 0;
    public ArrayList rowModelList;
    /**
     * Static, so shared by every list. RowCheckListener sets it when a box is checked; SingleBackupTask
     * and setSelection read it.
     */
    public static int position;
    private Context context;
    private NumberFormat numberFormat = NumberFormat.getInstance();

    public AppsListView(Context context) {
        super(context);
        this.context = context;
        initialize();
    }

    public AppsListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initialize();
    }

    public AppsListView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.context = context;
        initialize();
    }

    public void registerAppLoadListner(AppManagerContract appManagerContract) {
        this.appLoadListener.add(appManagerContract);
    }

    public void unregisterAppLoadListener(AppManagerContract appManagerContract) {
        this.appLoadListener.remove(appManagerContract);
    }


    public void initialize() {
        setOnItemClickListener(this);
        setSelector(R.drawable.list_selector);
        setDrawSelectorOnTop(true);
        setFastScrollEnabled(AppManagerA.app_show_thumb);
        // Formats numbers with at most one fraction digit, so 12.34 shows as 12.3 and 5.0 as 5 in
        // a dot-decimal locale.
        this.numberFormat.setMaximumFractionDigits(1);
        this.numberFormat.setMinimumFractionDigits(0);
        refreshPackList();
    }

    public void refreshPackList() {
        this.rowModelList = new ArrayList();
        // When appList is null, rowModelList is left empty and any adapter set earlier is not
        // replaced.
        if (AppManagerApp.appList != null) {
            boolean notFirst = false;
            // The first entry is only listed at level 0.
            for (AppInfo appInfo : (ArrayList<AppInfo>) AppManagerApp.appList) {
                // Example: three apps give rows for all three at level 0, but at level 1 the first
                // is skipped and row 0 shows appList entry 1.
                if (!notFirst && this.level == 0) {
                    // highlighted takes backedUp, so a finished backup stays marked across
                    // refreshes while the checkbox state is reset.
                    AppRowModel appRowModel = new AppRowModel(this, appInfo.icon, appInfo.name, appInfo.version, appInfo.size, appInfo.locked, appInfo.disabled, appInfo.backedUp);
                    this.rowModelList.add(appRowModel);
                } else if (notFirst) {
                    AppRowModel appRowModel = new AppRowModel(this, appInfo.icon, appInfo.name, appInfo.version, appInfo.size, appInfo.locked, appInfo.disabled, appInfo.backedUp);
                    this.rowModelList.add(appRowModel);
                }
                notFirst = true;
            }
            this.adapter = new AppRowAdapter(this, this.context, this.rowModelList);
            setAdapter(this.adapter);
            this.adapter.notifyDataSetChanged();
            // Restores the shared position, which is 0 until a checkbox has been checked.
            setSelection(position);
        }
    }

    final AppRowModel getRow(int i) {
        return (AppRowModel) ((AppRowAdapter) getAdapter()).getItem(i);
    }

    public void onListItemClick(ListView listView, View view, int i, long id) {
    }

    /**
     * Collects the AppInfo of every checked row, pairing row i with appList entry i as the rows
     * are built at level 0, and stores i in listIndex.
     */
    public ArrayList getFilesToBackup() {
        int count = this.rowModelList.size();
        ArrayList filesToBackup = new ArrayList(count);
        for (int i = 0; i < count; i++) {
            if (((AppRowModel) this.rowModelList.get(i)).checked) {
                ((AppInfo) AppManagerApp.appList.get(i)).listIndex = i;
                filesToBackup.add(AppManagerApp.appList.get(i));
            }
        }
        return filesToBackup;
    }

    public void checkAllFiles() {
        int count = this.rowModelList.size();
        for (int i = 0; i < count; i++) {
            AppRowModel apm = (AppRowModel) this.rowModelList.get(i);
            // Locked rows are skipped, matching the adapter, which hides their checkbox.
            if (!apm.locked) {
                apm.checked = true;
            }
        }
        // Redrawing rebinds each checkbox from its model, so the boxes show the new state.
        invalidateViews();
        this.checkAll = true;
    }

    public void uncheckAllFiles() {
        int count = this.rowModelList.size();
        // Unlike checkAllFiles, this also clears locked rows.
        for (int i = 0; i < count; i++) {
            ((AppRowModel) this.rowModelList.get(i)).checked = false;
        }
        invalidateViews();
        this.checkAll = false;
    }

    /**
     * Empty; taps are handled by the RowClickListener that AppRowAdapter sets on each row view.
     */
    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long id) {

    }
}
