package sodu.aonika.comaowayun.cloud.dropbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

public class ThumbnailLoader {


    public ThumbnailLoader() {
    }

    /**
     * Retrieves the file thumbnail
     *
     * @param mApi instance of {@link DropboxProvider}
     * @param metadata instance of {@link com.dropbox.client2.k}
     * @return The image if available, null otherwise
     */
    public Bitmap fetchThumbnail(DropboxProvider mApi, com.dropbox.client2.k metadata) {
        Bitmap bitmap = null;
        // Request and close errors are swallowed, so any failure yields null instead of an
        // exception.
        try {
            // Asks for a 128x128 PNG icon for metadata.g through the static DropboxProvider.api.
            com.dropbox.client2.i is = DropboxProvider.api.a(metadata.g,
                    com.dropbox.client2.o.ICON_128x128, com.dropbox.client2.n.PNG);
            // decodeStream returns null for data it cannot decode, so null also covers an
            // unreadable image.
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (com.dropbox.client2.a.a | IOException e) {
        }

        return bitmap;
    }
}
