/*
 * Extracts chosen ZIP entries unless view.zipHelper reports the archive encrypted, in which case
 * it posts PasswordPromptTask. Before extracting it shows the progress message and adds the listed
 * entries' uncompressed sizes to Progress.bytesToProcess. It then sets Progress.totalBytes to one
 * hundredth of that sum, the value ProgressHandler divides bytesDone by. Extraction runs on this
 * thread into the active view's target folder.
 */
package sodu.aonika.comaowayun;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;

import sodu.aonika.comaowayun.util.Progress;

class ZipSizeCalcTask implements Runnable {
    final MainView view;
    private final String archivePath;
    private final String message;
    /**
     * These are entry names inside the archive, read as Strings and passed unchanged to
     * extractEntries.
     */
    private final ArrayList files;

    ZipSizeCalcTask(MainView mainView, String archivePath, String message, ArrayList entries) {
        this.view = mainView;
        this.archivePath = archivePath;
        this.message = message;
        this.files = entries;
    }

    @Override
    public void run() {
        // Extraction runs only when isEncrypted returns false. When it returns true, the password
        // dialog is posted instead.
        if (!this.view.zipHelper.isEncrypted(this.archivePath)) {
            MainView.mainView.showProgressMessage(this.message);
            Progress.resetProgress();
            ArrayList files = this.files;
            int size = files.size();
            File file = new File(this.archivePath);
            ZipFile zipfile = null;
            try {
                // Entry names are read as UTF-8. If the archive cannot be opened, zipfile stays
                // null and no sizes are added, but extraction still goes ahead.
                zipfile = new ZipFile(file, "utf-8");
            } catch (IOException ex) {
            }
            // Sum the uncompressed sizes of the selected entries for the progress dialog
            if (zipfile != null) {
                int i = 0;
                while (i < size) {
                    ZipArchiveEntry entry = zipfile.getEntry((String) files.get(i));
                    Progress.bytesToProcess += entry.getSize();
                    i++;
                }
                try {
                    zipfile.close();
                } catch (IOException ex) {
                }
            }
            try {
                // For example, 5,000 bytes gives totalBytes 50, so 2,500 extracted bytes show as
                // 50 percent.
                Progress.totalBytes = Progress.bytesToProcess / 100;
            } catch (ArithmeticException e2) {
                Progress.totalBytes = 1;
            }
            if (this.view.gridMode) {
                this.view.zipHelper.extractEntries(this.view.unzipGView.getUNZIPSourceFilePath(), this.view.unzipGView.getExtractToFolder(), this.files);
            } else {
                this.view.zipHelper.extractEntries(this.view.unzipLView.getUNZIPSourceFilePath(), this.view.unzipLView.getExtractToFolder(), this.files);
            }
        } else {
            this.view.handler.post(new PasswordPromptTask(this));
        }
    }
}
