package sodu.aonika.comaowayun.cloud.dropbox;

import android.preference.PreferenceManager;
import android.view.View;

import com.dropbox.client2.DropboxAPI;

import java.io.File;

import sodu.aonika.comaowayun.MainView;
import sodu.aonika.comaowayun.R;
import sodu.aonika.comaowayun.cloud.CloudDialogs;
import sodu.aonika.comaowayun.cloud.CloudProvider;
import sodu.aonika.comaowayun.custom_controls.CloudLocalButton;
import sodu.aonika.comaowayun.custom_controls.ToggleBtn;

/**
 * The Dropbox account, through the local stand-in of the Dropbox SDK in stubs/: the account is the
 * local folder named by the "dropbox_folder" preference, and it counts as linked once that
 * preference is set. The services, AccountNameTask and ThumbnailLoader read the static api.
 */
public class DropboxProvider extends CloudProvider {

	/** Preference holding the path of the local folder that is the account. */
	public static final String FOLDER_SETTING = "dropbox_folder";
	public static DropboxAPI api;

	private final MainView mainView;
	private final CloudLocalButton cloudLocalButton;

	/** cloudToggle (null on Holo themes) drives itself through CloudToggleListener. */
	public DropboxProvider(MainView mainView, ToggleBtn cloudToggle, CloudLocalButton cloudLocalButton) {
		this.mainView = mainView;
		this.cloudLocalButton = cloudLocalButton;
		authenticate();
	}

	/** Options item "cloud": shows the cloud/local button and switches it to the cloud list. */
	@Override
	public void showCloudList() {
		authenticate();
		if (!connected) {
			new CloudDialogs(mainView).showMessage(mainView.getString(R.string.error_title),
					mainView.getString(R.string.cloud_not_linked));
			return;
		}
		cloudLocalButton.setChecked(false);
		cloudLocalButton.setVisibility(View.VISIBLE);
		cloudLocalButton.performClick();
	}

	@Override
	public void authenticate() {
		String folder = PreferenceManager.getDefaultSharedPreferences(mainView).getString(FOLDER_SETTING, null);
		api = folder == null ? null : new DropboxAPI(new File(folder));
		connected = api != null;
	}

	/** Forgets the account folder. */
	@Override
	public void logOut() {
		PreferenceManager.getDefaultSharedPreferences(mainView).edit().remove(FOLDER_SETTING).commit();
		authenticate();
	}
}
