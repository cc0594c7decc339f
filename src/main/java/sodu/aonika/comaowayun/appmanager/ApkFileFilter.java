/*
 * Accepts names ending in "apk", case-sensitively and without needing a dot: "a.apk" and "myapk"
 * pass, while "A.APK" fails.
 */
package sodu.aonika.comaowayun.appmanager;

import java.io.File;
import java.io.FilenameFilter;

public class ApkFileFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String filename) {
        if (filename.endsWith("apk"))
            return true;
        else
            return false;
    }

}
