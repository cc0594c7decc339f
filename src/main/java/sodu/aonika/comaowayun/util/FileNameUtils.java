package sodu.aonika.comaowayun.util;

public class FileNameUtils {

    /**
     * Gets the extension of a filename.
     * For example "filename.ext" will return ".ext" and "filename" will return "".
     *
     * @param fileName the fileName to retrieve the extension of.
     * @return the fileName's extension, or an empty string if it doesn't have one.
     */
    public static String getExtension(String fileName) {

        // A null name gives null rather than "".
        if (fileName == null) {

            return null;

        } else {

            // The last dot wins, so "a.tar.gz" gives ".gz"; a dot in a folder name of a full path
            // counts too.
            int extensionPosition = fileName.lastIndexOf(".");

            return (extensionPosition >= 0) ? fileName.substring(extensionPosition) : "";

        }

    }

    /**
     * Index in path where the extension of its file name starts: the first dot after the name's
     * first character, so "/sd/my.dir/a.tar.gz" gives the index of ".tar.gz". A name without one
     * gives path.length(). Used by the "(n)" free-name searches.
     */
    public static int extensionIndex(String path) {
        int nameStart = path.lastIndexOf('/') + 1;
        int dot = path.indexOf('.', nameStart + 1);
        return dot < 0 ? path.length() : dot;
    }

}
