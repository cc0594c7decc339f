package sodu.aonika.comaowayun.util.tar;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import sodu.aonika.comaowayun.util.Progress;

/**
 * Copies a stream to its end and adds each chunk to Progress.bytesDone, which the progress dialog
 * polls. Neither stream is closed.
 */
public class StreamCopier {
    public void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
            Progress.bytesDone += n;
        }
    }
}
