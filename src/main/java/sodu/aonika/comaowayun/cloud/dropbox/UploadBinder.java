package sodu.aonika.comaowayun.cloud.dropbox;

import android.os.Binder;

/**
 * Binder class to bind the service application
 *
 */

public class UploadBinder extends Binder {

    final UploadService uploadService;

    public UploadBinder(UploadService service)
    {
        uploadService = service;
    }

    /**
     * Gives a bound client direct access to the running service instance.
     */
    UploadService getService()
    {
        return uploadService;
    }
}
