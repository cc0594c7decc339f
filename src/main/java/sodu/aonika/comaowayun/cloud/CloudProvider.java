package sodu.aonika.comaowayun.cloud;

/**
 * A cloud account shown in the cloud list. MainView keeps one as cloudProvider.
 */
public abstract class CloudProvider {

	/** True while the account is linked. */
	public boolean connected;

	/** Links the account if it is not linked yet and shows the cloud/local button, or tells the user it cannot. */
	public abstract void showCloudList();

	/** Links the account from its stored setting, without showing anything. */
	public abstract void authenticate();

	/** Unlinks the account. */
	public abstract void logOut();
}
