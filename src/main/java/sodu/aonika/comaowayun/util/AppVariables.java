package sodu.aonika.comaowayun.util;

import android.app.Application;
import android.content.Context;
import android.os.PowerManager;

import sodu.aonika.comaowayun.MainView;

public class AppVariables extends Application {

    public static boolean hasPermission, isUpgraded;
    private static PowerManager.WakeLock wakeLock = null;
    public static String holoLightTheme = "holo_light";
    public static String holoDarkTheme = "holo_dark";
    public static String lightThemeKey = "light_theme";
    public static String themeKey = "theme";
    public static boolean busy = false;
    public static String  lastPath = "";

    /**
     * Reads the power service through MainView.mainView, so that field must be set first. While a
     * lock is held, further calls do nothing, so one release ends it.
     */
    public static synchronized void acquireWakeLock() {
        if (wakeLock != null)
            return;
        final PowerManager pm = (PowerManager) MainView.mainView.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "AndroZip Pro");
        wakeLock.acquire();
    }

    public static synchronized void releaseWakeLock() {
        // Calling this with no lock held does nothing, and clearing the field makes a second call
        // do nothing. Synchronized, because a worker's CompletionNotifier and the UI thread's
        // result runnable both release the same lock.
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }
}
