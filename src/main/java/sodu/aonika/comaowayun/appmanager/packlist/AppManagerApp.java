/*
 * Holds the static, process-wide list of AppInfo entries that the rows and backup tasks index.
 */
package sodu.aonika.comaowayun.appmanager.packlist;

import android.app.Application;

import java.util.ArrayList;

public class AppManagerApp extends Application {
   public static ArrayList appList;
}
