/*
 * Shows the icon, label, package name, data directory, version name, version code and requested
 * permissions of the package named by the packageName intent extra, which
 * AppsTaskListView.appDetails supplies. The theme is chosen from AppVariables.lastPath before any
 * view is built; if no key matches, the default theme stays. If the package cannot be found, the
 * exception is printed and the views keep what the layout gave them.
 */
package sodu.aonika.comaowayun.tm.applist;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import sodu.aonika.comaowayun.util.AppVariables;

public class DetailsView
  extends Activity
{
  private ImageView iconView;
  private TextView nameView;
  private TextView packageView;
  private TextView dataDirView;
  private TextView versionNameView;
  private TextView versionCodeView;
  private TextView permissionsView;
  
  /** Called when the activity is first created. */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
	
  	// setTheme runs before super.onCreate and setContentView so the theme applies to the views
  	// they create; the first two keys match case-sensitively, the Holo names ignoring case.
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
    setContentView(2130903061);
    iconView = ((ImageView)findViewById(2131296345));
    nameView = ((TextView)findViewById(2131296348));
    packageView = ((TextView)findViewById(2131296350));
    dataDirView = ((TextView)findViewById(2131296352));
    versionNameView = ((TextView)findViewById(2131296354));
    versionCodeView = ((TextView)findViewById(2131296356));
    permissionsView = ((TextView)findViewById(2131296359));
    Intent localIntent = getIntent();
    String packageName = localIntent.getStringExtra("packageName");
    ActivityManager localActivityManager = (ActivityManager)getBaseContext().getSystemService("activity");
    PackageManager localPackageManager = getPackageManager();
    try
    {
      ApplicationInfo localApplicationInfo = localPackageManager.getApplicationInfo(packageName, 128);
      iconView.setImageDrawable(localPackageManager.getApplicationIcon(packageName));
      nameView.setText(localPackageManager.getApplicationLabel(localApplicationInfo));
      packageView.setText(localApplicationInfo.packageName);
      dataDirView.setText(localApplicationInfo.dataDir);
      PackageInfo localPackageInfo = localPackageManager.getPackageInfo(localApplicationInfo.packageName, 22417);
      PermissionInfo[] arrayOfPermissionInfo = localPackageInfo.permissions;
      versionNameView.setText(localPackageInfo.versionName);
      // Concatenating with an empty string passes a String; setText with a plain int would take
      // the number as a string resource id.
      versionCodeView.setText("" + localPackageInfo.versionCode);
      // Each permission is followed by " | ", so two names A and B show as "A | B | "; an empty
      // array leaves str empty and the view unchanged.
      if (localPackageInfo.requestedPermissions != null)
      {
        int i = localPackageInfo.requestedPermissions.length;
        String str = "";
        for (int j = 0; j < i; j++) {
          str = str + localPackageInfo.requestedPermissions[j] + " | ";
        }
        if (str.length() > 0) {
          permissionsView.setText(str);
        }
      }
      else
      {
        // A package with no requested-permissions array shows a fixed string resource instead.
        permissionsView.setText(2131165381);
      }
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException)
    {
      localNameNotFoundException.printStackTrace();
    }
  }
}
