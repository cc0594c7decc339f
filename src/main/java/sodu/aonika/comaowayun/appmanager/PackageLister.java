package sodu.aonika.comaowayun.appmanager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Builds the AppInfo list from the installed packages and sorts it by the "app_sort_files_setting"
 * key: "size" sorts by APK size, any other key by name.
 */
class PackageLister {

    ArrayList loadApps(boolean allApps, Context context, boolean ascending, String sortKey, NumberFormat sizeFormat) {
        ArrayList apps = new ArrayList();
        PackageManager pm = context.getPackageManager();
        for (PackageInfo packageInfo : pm.getInstalledPackages(0)) {
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            File apk = new File(applicationInfo.sourceDir);
            AppInfo appInfo = new AppInfo();
            appInfo.packageName = packageInfo.packageName;
            appInfo.name = applicationInfo.loadLabel(pm).toString();
            appInfo.version = "Version: " + packageInfo.versionName;
            appInfo.apkPath = applicationInfo.sourceDir;
            appInfo.bytes = apk.length();
            appInfo.size = sizeFormat.format(appInfo.bytes / 1048576.0) + " MB";
            // An APK that cannot be read (copy-protected) cannot be backed up.
            appInfo.locked = !apk.canRead();
            appInfo.disabled = !applicationInfo.enabled;
            appInfo.icon = applicationInfo.loadIcon(pm);
            apps.add(appInfo);
        }
        sortApps(apps, ascending, sortKey);
        return apps;
    }

    /**
     * appList is null when AppManagerMain is restored after the process was killed; nothing is
     * sorted then.
     */
    void sortApps(ArrayList apps, boolean ascending, final String sortKey) {
        if (apps == null) {
            return;
        }
        Comparator<AppInfo> comparator = new Comparator<AppInfo>() {
            public int compare(AppInfo a, AppInfo b) {
                if ("size".equals(sortKey)) {
                    return Long.compare(a.bytes, b.bytes);
                }
                return a.name.compareToIgnoreCase(b.name);
            }
        };
        Collections.sort(apps, ascending ? comparator : Collections.reverseOrder(comparator));
    }
}
