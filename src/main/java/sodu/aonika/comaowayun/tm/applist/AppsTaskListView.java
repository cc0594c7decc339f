/*
 * Lists running app processes with their icon, label and importance or System label, and carries
 * out the row actions: check, kill, ignore, show details, launch and uninstall. refreshPackList
 * rebuilds two parallel lists, taskList of AppEntry and rowModelList of AppRow, appending to both
 * together so index i in one matches index i in the other. The ignore, kill and detail methods
 * read one list by an index taken from the other or from the static position, which
 * TaskManagerMain.menu sets. updateCPU starts a CpuRefreshTask chain that samples in the
 * background and rebuilds the adapter on the view's handler.
 */
package sodu.aonika.comaowayun.tm.applist;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import sodu.aonika.comaowayun.R;
import sodu.aonika.comaowayun.tm.applist.data.AppEntry;
import sodu.aonika.comaowayun.tm.applist.data.IgnoreStore;

public class AppsTaskListView
  extends ListView implements AdapterView.OnItemClickListener
{
  public ArrayList appLoadListener = new ArrayList(1);
  private Context context;
  private NumberFormat cpuFormat = NumberFormat.getInstance();
  public int level = 0;
  public File file;
  /**
   * Set true by selectAll and selectAllApps and false by unselectAll; it records the last bulk
   * action, not whether every row is checked, which allSelected works out.
   */
  public boolean checkAll = false;
  protected ArrayList rowModelList;
  TextView selectedText;
  public TaskManagerMain taskActivity;
  protected List taskList;
  /**
   * Static, so every instance shares it; refreshPackList restores the selection to it, and the
   * single-app actions use it as an index into taskList.
   */
  public static int position = 0;
  /**
   * CpuRefreshTask reposts whatever this field holds, so replacing it in updateCPU redirects the
   * repeating chain.
   */
  Runnable cpuUpdateTask;
  
  public AppsTaskListView(Context paramContext)
  {
    super(paramContext);
    this.context = paramContext;
    initialize();
  }
  
  public AppsTaskListView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    this.context = paramContext;
    initialize();
  }
  
  public AppsTaskListView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    this.context = paramContext;
    initialize();
  }
  
  public void registerAppLoadListner(AppLoadListener paramAppLoadListener)
  {
    this.appLoadListener.add(paramAppLoadListener);
  }
  
  public void unregisterAppLoadListener(AppLoadListener paramAppLoadListener)
  {
    this.appLoadListener.remove(paramAppLoadListener);
  }
  
  public void initialize()
  {
    setOnItemClickListener(this);
    setSelector(R.drawable.list_selector);
    setDrawSelectorOnTop(true);
    setFocusable(true);
    // CPU figures are formatted with at most one decimal, e.g. 12.34 becomes 12.3 and 5.0 becomes
    // 5.
    this.cpuFormat.setMaximumFractionDigits(1);
    this.cpuFormat.setMinimumFractionDigits(0);
  }
  
  public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {}
  
  public void updateCPU()
  {
    // The first refresh runs 500 ms after this call; CpuRefreshTask then keeps rescheduling
    // itself. A chain still pending from an earlier call is dropped, so only one runs.
    removeCallbacks(this.cpuUpdateTask);
    this.cpuUpdateTask = new CpuRefreshTask(this);
    postDelayed(this.cpuUpdateTask, 500L);
  }
  
  public void refreshPackList()
  {
    this.rowModelList = new ArrayList();
    this.taskList = new ArrayList();
    ActivityManager localActivityManager = (ActivityManager)this.context.getSystemService("activity");
    List runningTasks = localActivityManager.getRunningTasks(100);
    List runningProcesses = localActivityManager.getRunningAppProcesses();
    PackageManager localPackageManager = this.context.getPackageManager();
    // With no running tasks the method returns before setAdapter, leaving both new lists empty and
    // the adapter in place unchanged.
    if (runningTasks.size() <= 0) {
      return;
    }
    Iterator localIterator = runningProcesses.iterator();
    while (localIterator.hasNext())
    {
      ActivityManager.RunningAppProcessInfo localRunningAppProcessInfo = (ActivityManager.RunningAppProcessInfo)localIterator.next();
      AppEntry localAppEntry = new AppEntry();
      try
      {
        localAppEntry.packageName = localRunningAppProcessInfo.processName;
        localAppEntry.pid = localRunningAppProcessInfo.pid;
        // Process names are looked up as package names; a name the package manager does not know
        // throws, and the catch below skips that process without touching either list.
        ApplicationInfo localApplicationInfo = localPackageManager.getApplicationInfo(localAppEntry.packageName, 128);
        localAppEntry.icon = localPackageManager.getApplicationIcon(localRunningAppProcessInfo.processName);
        // Apps installed under /system get the System label whatever their importance;
        // selectAllApps uses this label to leave them unchecked.
        if (localApplicationInfo.sourceDir.startsWith("/system")) {
          localAppEntry.importanceLabel = "System";
        } else {
          localAppEntry.importanceLabel = importanceLabel(localRunningAppProcessInfo.importance);
        }
        // Ignored processes are dropped before the label is read; a row and its entry are added
        // together so the two lists stay aligned by index.
        if (!IgnoreStore.contains(TaskManagerMain.ignoreList, localAppEntry))
        {
          localAppEntry.label = localPackageManager.getApplicationLabel(localApplicationInfo);
          AppRow localAppRow = new AppRow(this, localAppEntry.icon, localAppEntry.label.toString() + "  CPU: ...", localAppEntry.importanceLabel);
          // The checked state comes from the snapshot that TaskManagerMain.onPause saved into
          // checkedList.
          localAppRow.checked = IgnoreStore.contains(TaskManagerMain.checkedList, localAppRow);
          this.taskList.add(localAppEntry);
          this.rowModelList.add(localAppRow);
        }
      }
      catch (PackageManager.NameNotFoundException localNameNotFoundException)
      {
        localNameNotFoundException.printStackTrace();
      }
    }
    setAdapter();
    setSelection(position);
  }
  
  public void setAdapter()
  {
    AppListAdapter localAppListAdapter = new AppListAdapter(this, this.context, this.rowModelList);
    setAdapter(localAppListAdapter);
  }
  
  /**
   * Codes are matched exactly, so a value such as 150 or 230 falls through every branch and yields
   * an empty subtitle.
   */
  private String importanceLabel(int paramInt)
  {
    String str = "";
    if (paramInt == 100) {
      str = "Foreground";
    } else if (paramInt == 200) {
      str = "Visible";
    } else if (paramInt == 300) {
      str = "Service";
    } else if (paramInt == 400) {
      str = "Background";
    } else if (paramInt == 500) {
      str = "Empty";
    }
    return str;
  }
  
  /**
   * Reads from the adapter currently set, so it reflects the list passed to the latest setAdapter
   * call and needs an AppListAdapter to be in place.
   */
  final AppRow getRowModel(int paramInt)
  {
    return (AppRow)((AppListAdapter)getAdapter()).getItem(paramInt);
  }
  
  public void onListItemClick(ListView paramListView, View paramView, int paramInt, long paramLong)
  {
    this.selectedText.setText(getRowModel(paramInt).toString());
  }
  
  /**
   * Each bulk selection change rebuilds the adapter so every visible row shows the new check
   * state.
   */
  protected void selectAll()
  {
    int i = this.rowModelList.size();
    for (int j = 0; j < i; j++) {
      ((AppRow)this.rowModelList.get(j)).checked = true;
    }
    setAdapter();
    this.checkAll = true;
  }
  
  protected void selectAllApps()
  {
    int i = this.rowModelList.size();
    for (int j = 0; j < i; j++)
    {
      AppRow localAppRow = (AppRow)this.rowModelList.get(j);
      // Rows labelled system in any letter case keep their state, so after this call allSelected
      // is false whenever an unchecked system app is listed.
      if (!localAppRow.type.equalsIgnoreCase("system")) {
        localAppRow.checked = true;
      }
    }
    setAdapter();
    this.checkAll = true;
  }
  
  protected void unselectAll()
  {
    int i = this.rowModelList.size();
    for (int j = 0; j < i; j++) {
      ((AppRow)this.rowModelList.get(j)).checked = false;
    }
    setAdapter();
    this.checkAll = false;
  }
  
  /**
   * Counts checked rows against the total: 3 of 3 checked gives true, 2 of 3 gives false, and an
   * empty list gives 0 == 0, which also counts as all selected.
   */
  protected boolean allSelected()
  {
    int i = this.rowModelList.size();
    int j = 0;
    for (int k = 0; k < i; k++) {
      if (((AppRow)this.rowModelList.get(k)).checked) {
        j += 1;
      }
    }
    return j == i;
  }
  
  /**
   * Returns the AppEntry for each checked row by the same index in taskList; the icon is cleared
   * on each returned entry, and since these are the objects held in taskList, those entries lose
   * it too.
   */
  protected ArrayList ignoreSelected()
  {
    ArrayList localArrayList1 = new ArrayList();
    int i = this.rowModelList.size();
    for (int j = 0; j < i; j++)
    {
      AppRow localAppRow = (AppRow)this.rowModelList.get(j);
      if (localAppRow.checked)
      {
        AppEntry localAppEntry = (AppEntry)this.taskList.get(j);
        localAppEntry.icon = null;
        localArrayList1.add(localAppEntry);
      }
    }
    return localArrayList1;
  }
  
  /**
   * Wraps the entry at the static position in a one-item list with its icon cleared, so
   * TaskManagerMain.ignoreOne can merge it the same way as a multi-row selection.
   */
  protected ArrayList ignoreOneApp()
  {
    ArrayList localArrayList = new ArrayList();
    AppEntry localAppEntry = (AppEntry)this.taskList.get(position);
    localAppEntry.icon = null;
    localArrayList.add(localAppEntry);
    return localArrayList;
  }
  
  protected void killSelected()
  {
    ActivityManager localActivityManager = (ActivityManager)getContext().getSystemService("activity");
    // walk backwards so removing a row keeps the remaining rows aligned with taskList
    for (int i = this.rowModelList.size() - 1; i >= 0; i--) {
      if (((AppRow)this.rowModelList.get(i)).checked)
      {
        localActivityManager.restartPackage(((AppEntry)this.taskList.get(i)).packageName);
        this.rowModelList.remove(i);
      }
    }
    // refreshPackList then rebuilds both lists from the processes still running.
    refreshPackList();
  }
  
  protected ArrayList getSelected()
  {
    ArrayList localArrayList1 = new ArrayList();
    int i = this.rowModelList.size();
    for (int j = 0; j < i; j++)
    {
      AppRow localAppRow = (AppRow)this.rowModelList.get(j);
      if (localAppRow.checked)
      {
        AppEntry localAppEntry = (AppEntry)this.taskList.get(j);
        localAppEntry.icon = null;
        localArrayList1.add(localAppEntry);
      }
    }
    return localArrayList1;
  }
  
  protected void killApp()
  {
    ActivityManager localActivityManager = (ActivityManager)getContext().getSystemService("activity");
    localActivityManager.restartPackage(((AppEntry)this.taskList.get(position)).packageName);
    this.rowModelList.remove(position);
    refreshPackList();
  }
  
  /**
   * Restarts the package of each of the first rowModelList.size() entries of taskList, checked or
   * not, then rebuilds the lists.
   */
  protected void killAll()
  {
    int i = this.rowModelList.size();
    ActivityManager localActivityManager = (ActivityManager)getContext().getSystemService("activity");
    for (int j = 0; j < i; j++)
    {
      localActivityManager.restartPackage(((AppEntry)this.taskList.get(j)).packageName);
    }
    refreshPackList();
  }
  
  /**
   * Opens DetailsView and passes the package name under the packageName extra, which DetailsView
   * reads.
   */
  protected void appDetails()
  {
    Intent localIntent = new Intent();
    localIntent.setClass(getContext(), DetailsView.class);
    localIntent.putExtra("packageName", ((AppEntry)this.taskList.get(position)).packageName);
    getContext().startActivity(localIntent);
  }
  
  protected void startApp()
  {
    // Any Throwable from resolving or starting the launch intent is printed and swallowed, and the
    // list is left as it was.
    try
    {
      Intent localIntent = getContext().getPackageManager().getLaunchIntentForPackage(((AppEntry)this.taskList.get(position)).packageName);
      getContext().startActivity(localIntent);
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
    }
  }
  
  protected void uninstallApp()
  {
    // A package: URI with the DELETE action asks the system to uninstall that package; the list is
    // not refreshed here.
    Uri localUri = Uri.parse("package:" + ((AppEntry)this.taskList.get(position)).packageName);
    Intent localIntent = new Intent("android.intent.action.DELETE", localUri);
    getContext().startActivity(localIntent);
  }
}
