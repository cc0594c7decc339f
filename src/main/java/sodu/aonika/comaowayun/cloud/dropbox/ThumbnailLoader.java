package sodu.aonika.comaowayun.cloud.dropbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.exception.DropboxException;

import java.io.IOException;

public class ThumbnailLoader {


    public ThumbnailLoader() {
    }

    /**
     * Retrieves the file thumbnail
     *
     * @param mApi instance of {@link DropboxProvider}
     * @param metadata instance of {@link DropboxAPI.Entry}
     * @return The image if available, null otherwise
     */
    public Bitmap fetchThumbnail(DropboxProvider mApi, DropboxAPI.Entry metadata) {
        Bitmap bitmap = null;
        // Request and close errors are swallowed, so any failure yields null instead of an
        // exception.
        try {
            // Asks for a 128x128 PNG icon for metadata.path through the static DropboxProvider.api.
            DropboxAPI.DropboxInputStream is = DropboxProvider.api.getThumbnailStream(metadata.path,
                    DropboxAPI.ThumbSize.ICON_128x128, DropboxAPI.ThumbFormat.PNG);
            // decodeStream returns null for data it cannot decode, so null also covers an
            // unreadable image.
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (DropboxException | IOException e) {
        }

        return bitmap;
    }
}
