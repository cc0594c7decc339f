/*
 * Tests the task manager activity, opened from MainView's options menu, against packages and
 * running processes faked through Robolectric's package manager and activity manager shadows.
 * setUp installs two labelled packages and reports four processes: those two, the test app itself
 * and a name with no installed package. open builds TaskManagerMain from the intent that MainView
 * started and keeps its controller, so tests can pause and resume it. row and rowMenu find an
 * app's position in taskList and pick an item from the dialog that a row click shows. Kills are
 * checked through the background package the shadow records, and new screens through the next
 * started intent.
 */
package sodu.aonika.comaowayun.tm.applist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import sodu.aonika.comaowayun.MainView;
import sodu.aonika.comaowayun.R;
import sodu.aonika.comaowayun.tm.applist.data.AppEntry;
import sodu.aonika.comaowayun.tm.applist.data.IgnoreStore;

@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest {
    /**
     * Package names installed in setUp, with the labels "One" and "Two".
     */
    private static final String ONE = "com.example.one";
    private static final String TWO = "com.example.two";
    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityManager activityManager;
    /**
     * Set by open so tests can pause and resume the same activity.
     */
    private ActivityController<TaskManagerMain> controller;

    @Before
    public void setUp() {
        install(ONE, "One");
        install(TWO, "Two");
        // The test app's own package also gets an icon, since it is in the process list.
        shadowOf(context.getPackageManager()).setApplicationIcon(context.getPackageName(), new ColorDrawable());
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // "not.installed" has no package, so it never gets a row: with TWO ignored, 4 processes
        // give the 2 rows asserted in listShowsRunningAppsThatAreNotIgnored.
        run(ONE, TWO, context.getPackageName(), "not.installed");
        shadowOf(activityManager).setTasks(Collections.singletonList(new ActivityManager.RunningTaskInfo()));
    }

    private void run(String... names) {
        ArrayList<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        for (String name : names) {
            // Each fake process has pid 0 and no package list.
            processes.add(new ActivityManager.RunningAppProcessInfo(name, 0, null));
        }
        // Replaces the whole process list, so later calls drop the processes set in setUp.
        shadowOf(activityManager).setProcesses(processes);
    }

    private void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // Version and permission are read back in detailsShowPackageVersionAndPermissions.
        info.versionName = "2.5";
        info.requestedPermissions = new String[] {"android.permission.INTERNET"};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        // Points sourceDir into the cache folder; no file is written there.
        info.applicationInfo.sourceDir = new File(context.getCacheDir(), pkg + ".apk").getPath();
        shadowOf(context.getPackageManager()).installPackage(info);
        shadowOf(context.getPackageManager()).setApplicationIcon(pkg, new ColorDrawable());
    }

    /** MainView's options item 3 starts the task manager. */
    private TaskManagerMain open() {
        MainView mainView = Robolectric.setupActivity(MainView.class);
        shadowOf(mainView).clickMenuItem(3);
        // getNextStartedActivity takes the intent out of the queue, so the next call returns the
        // next launch.
        controller = Robolectric.buildActivity(TaskManagerMain.class, shadowOf(mainView).getNextStartedActivity()).setup();
        return controller.get();
    }

    private static int row(TaskManagerMain main, String pkg) {
        // Linear search of taskList, returning -1 when no entry has the package.
        for (int i = 0; i < main.taskListView.taskList.size(); i++) {
            if (((AppEntry) main.taskListView.taskList.get(i)).packageName.equals(pkg)) {
                return i;
            }
        }
        return -1;
    }

    private static void rowMenu(TaskManagerMain main, String pkg, int item) {
        // Idling first makes sure the list has laid out its children before one is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.taskListView.getChildAt(row(main, pkg) - main.taskListView.getFirstVisiblePosition()).performClick();
        // Dialog items as the tests use them: 0 kills the app, 2 opens DetailsView, 3 launches it
        // and 4 asks to uninstall it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    @Test
    public void listShowsRunningAppsThatAreNotIgnored() {
        AppEntry ignored = new AppEntry();
        ignored.packageName = TWO;
        // Stored before open, so the activity leaves TWO out when it loads.
        IgnoreStore.saveIgnored(new ArrayList<>(Collections.singletonList(ignored)), context);
        TaskManagerMain main = open();
        assertEquals(2, main.taskListView.rowModelList.size());
        assertEquals(-1, row(main, TWO));
        // The row text is the label, two spaces, then the CPU figure.
        assertTrue(main.taskListView.getRowModel(row(main, ONE)).toString().startsWith("One  CPU: "));
    }

    @Test
    public void selectAllThenKillSelected() {
        TaskManagerMain main = open();
        // The first view id selects every row, as allSelected confirms; the second kills the
        // selection.
        main.findViewById(2131296341).performClick();
        assertTrue(main.taskListView.allSelected());
        main.findViewById(2131296342).performClick();
        // The package the shadow recorded for the kill must be the first row's.
        assertEquals(((AppEntry) main.taskListView.taskList.get(0)).packageName, shadowOf(activityManager).getBackgroundPackage());
    }

    @Test
    public void rowMenuKillsOneApp() {
        TaskManagerMain main = open();
        rowMenu(main, TWO, 0);
        assertEquals(TWO, shadowOf(activityManager).getBackgroundPackage());
    }

    /** Options item 4 opens the ignore list; it is returned once its load thread is done. */
    private static IgnoreList openIgnoreList(TaskManagerMain main) throws InterruptedException {
        shadowOf(main).clickMenuItem(4);
        IgnoreList ignoreList = Robolectric.buildActivity(IgnoreList.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Waits up to 200 times 10 ms for the progress dialog to close, idling the looper so the
        // load thread's posted result is applied.
        for (int i = 0; i < 200 && ignoreList.progressDialog.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(ignoreList.progressDialog.isShowing());
        return ignoreList;
    }

    @Test
    public void ignoreSelectedThenTakeBackAndClearInIgnoreList() throws Exception {
        TaskManagerMain main = open();
        // Nothing stored yet: the ignore list loads empty.
        assertEquals(0, openIgnoreList(main).getListAdapter().getCount());
        // With nothing selected, options item 5 only shows the toast whose text is checked next.
        shadowOf(main).clickMenuItem(5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(2131165388), ShadowToast.getTextOfLatestToast());
        // After selecting every row, item 5 ignores them all and the list empties.
        main.findViewById(2131296341).performClick();
        shadowOf(main).clickMenuItem(5);
        assertEquals(0, main.taskListView.rowModelList.size());
        IgnoreList ignoreList = openIgnoreList(main);
        // The three ignored rows: ONE, TWO and the test app.
        assertEquals(3, ignoreList.getListAdapter().getCount());
        // Clicking the first entry takes it back, leaving two in the store.
        ignoreList.onItemClick(ignoreList.getListView(), null, 0, 0);
        assertEquals(2, IgnoreStore.loadIgnored(context).size());
        // This button empties both the shown list and the store.
        ignoreList.findViewById(2131296344).performClick();
        assertEquals(0, ignoreList.getListAdapter().getCount());
        assertEquals(0, IgnoreStore.loadIgnored(context).size());
    }

    @Test
    public void detailsShowPackageVersionAndPermissions() {
        TaskManagerMain main = open();
        rowMenu(main, ONE, 2);
        DetailsView details = Robolectric.buildActivity(DetailsView.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(ONE, ((TextView) details.findViewById(2131296350)).getText().toString());
        assertEquals("2.5", ((TextView) details.findViewById(2131296354)).getText().toString());
        // Each permission is followed by " | ", including the last.
        assertEquals("android.permission.INTERNET | ", ((TextView) details.findViewById(2131296359)).getText().toString());
    }

    @Test
    public void rowMenuLaunchesAndUninstalls() {
        TaskManagerMain main = open();
        String self = context.getPackageName();
        // Item 3 on the test app's own row starts its launcher activity, MainView.
        rowMenu(main, self, 3);
        assertEquals(MainView.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        rowMenu(main, self, 4);
        Intent uninstall = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        // The uninstall intent names the package as a package: URI.
        assertEquals("package:" + self, uninstall.getDataString());
    }

    @Test
    public void checkMarkSurvivesCpuTextAndResume() throws Exception {
        // Uses the test JVM's own pid, so the CPU sampler reads a /proc entry that exists.
        ActivityManager.RunningAppProcessInfo self = new ActivityManager.RunningAppProcessInfo(ONE, (int) ProcessHandle.current().pid(), null);
        shadowOf(activityManager).setProcesses(Collections.singletonList(self));
        TaskManagerMain main = open();
        shadowOf(Looper.getMainLooper()).idle();
        CheckBox box = (CheckBox) main.taskListView.getChildAt(0).findViewById(R.id.tm_check);
        // The 10 px box shows its state in colour.
        int off = ((GradientDrawable) box.getButtonDrawable().getCurrent()).getColor().getDefaultColor();
        box.performClick();
        assertTrue(box.getButtonDrawable().getIntrinsicWidth() <= 10);
        assertNotEquals(off, ((GradientDrawable) box.getButtonDrawable().getCurrent()).getColor().getDefaultColor());
        // The CPU sample thread writes "One  CPU: x%" from /proc (readable on the Linux test hosts).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        for (int i = 0; i < 200 && main.taskListView.getRowModel(0).name.endsWith("..."); i++) {
            Thread.sleep(10);
        }
        assertFalse(main.taskListView.getRowModel(0).name.endsWith("..."));
        // Pausing and resuming must not lose the check mark held in the row model.
        controller.pause().resume();
        assertTrue(main.taskListView.getRowModel(0).checked);
    }

    @Test
    public void cpuRefreshKeepsTheScrollPosition() {
        String[] names = new String[30];
        for (int i = 0; i < names.length; i++) {
            names[i] = "com.example.p" + i;
            install(names[i], "P" + i);
        }
        // Only these 30 processes are reported, enough rows for the list to scroll.
        run(names);
        TaskManagerMain main = open();
        main.taskListView.setSelection(5);
        shadowOf(Looper.getMainLooper()).idle();
        // Six seconds of clock time let several CPU refreshes run; the first visible row must
        // still be 5.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(5, main.taskListView.getFirstVisiblePosition());
    }

    @Test
    public void resumeLeavesOneCpuRefreshChain() {
        TaskManagerMain main = open();
        // The update runnable queued before the pause.
        Runnable first = main.taskListView.cpuUpdateTask;
        controller.pause().resume();
        // After resume the old runnable must not still be queued, so only the chain started on
        // resume is left.
        assertFalse(main.taskListView.getHandler().hasCallbacks(first));
    }
}
