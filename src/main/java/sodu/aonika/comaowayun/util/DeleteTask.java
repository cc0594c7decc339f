package sodu.aonika.comaowayun.util;

import java.io.File;
import java.util.ArrayList;

/**
 * Deletes each path in list order, then reports one status code to FileManager's listeners.
 */
class DeleteTask implements Runnable {
    final FileManager owner;
    private final ArrayList paths;
    // 30 while every deletion succeeds, 31 once one has failed
    int status;

    DeleteTask(FileManager owner, ArrayList paths) {
        this.owner = owner;
        this.paths = paths;
        status = 30;
    }

    @Override
    public void run() {
        int n = paths.size();
        for (int i = 0; i < n; i++) {
            File file = new File((String) paths.get(i));
            boolean ret = false;
            if (file.isFile()) {
                ret = file.delete();
            } else {
                ret = deleteRecursively(file);
            }
            if (!ret)
                status = 31;
        }

        // Runs once, after all paths, whether or not some failed.
        owner.notifyListeners(status);
    }

    /**
     * Removes children before their directory and stops at the first failure. A path that does not
     * exist counts as a failure, and so does a directory that cannot be listed unless it is empty.
     */
    private boolean deleteRecursively(File file) {
        boolean ret = false;
        if (file.isDirectory()) {
            String[] children = file.list();
            for (int i = 0; children != null && i < children.length; i++) {
                ret = deleteRecursively(new File(file, children[i]));
                if (!ret)
                    return ret;
            }
        }
        ret = file.delete();

        return ret;
    }
}
