package sodu.aonika.comaowayun.util;

import android.webkit.MimeTypeMap;

import java.util.HashMap;
import java.util.Map;

public class MimeTypeRegistry {
    private Map extensionMap;

    /**
     * Constructs an empty <code>MimeTypeRegistry</code>.
     */
    public MimeTypeRegistry() {
        extensionMap = new HashMap();
    }

    public void addMimeType(String extension, String mimeType) {
        // Only the value is lowercased. Lookups lowercase the extension, so keys must be lowercase
        // with the dot, e.g. ".pdf".
        mimeType = mimeType.toLowerCase();

        extensionMap.put(extension, mimeType);
    }

    /**
     * The platform MimeTypeMap wins over entries added here; returns null when neither knows the
     * extension.
     */
    public String getMimeType(String filename) {
        String extension = FileNameUtils.getExtension(filename);
        String mimeType;

        // Look for mime types in the built in MimeTypeMap first.
        if (extension.length() > 0) {
            // the built in map expects the extension without the dot
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.substring(1));
            if (mimeType != null) {
                return mimeType;
            }
        }

        extension = extension.toLowerCase();

        mimeType = (String) extensionMap.get(extension);

        return mimeType;
    }
}
