/*
 * Runs on the UI thread once FileManager reports a result. It shows a toast for codes 60 and 61,
 * then for any code ends the backup state: hides the spinner, unregisters the activity, unchecks
 * all rows, resets the check-all label, enables the backup button and clears backupRunning.
 */
package sodu.aonika.comaowayun.appmanager;

import android.view.Gravity;
import android.widget.Toast;

import sodu.aonika.comaowayun.R;

class ResultNotifyTask implements Runnable {
    final AppManagerMain mainActivity;
    private final int resultCode;

    ResultNotifyTask(AppManagerMain mainActivity, int resultCode) {
        this.mainActivity = mainActivity;
        this.resultCode = resultCode;
    }

    public void run() {
        // Any code other than 60 or 61 shows no toast but still goes through the reset below.
        if (resultCode == 60) {
            Toast toast = Toast.makeText(mainActivity.activity, R.string.file_copy_task_finished,
                    Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
            toast.show();
        } else if (resultCode == 61) {
            Toast toast = Toast.makeText(mainActivity.activity, R.string.no_directories_created,
                    Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
            toast.show();
        }
        mainActivity.setProgressBarIndeterminateVisibility(false);
        // This relies on fileManager having been set by BackupTask before the result arrives.
        mainActivity.fileManager.removeListener(mainActivity.activity);
        mainActivity.packList.uncheckAllFiles();
        mainActivity.checkAllButton.setText(R.string.check_all);
        mainActivity.backupButton.setEnabled(true);
        mainActivity.backupRunning = false;
    }
}
