/*
 * Reads a whole file as text on a worker thread and posts the result to the text activity's
 * handler for display.
 */
package sodu.aonika.comaowayun;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

class FileLoader implements Runnable {
    final TextActivity owner;
    private final String filePath;

    FileLoader(TextActivity textActivity, String objfilePath) {
        owner = textActivity;
        filePath = objfilePath;
    }

    @Override
    public void run() {
        StringBuffer fileBuf = new StringBuffer();
        try {
            BufferedReader br = new BufferedReader(new FileReader(
                    filePath));

            char[] buf = new char[1024];
            int count;
            // Only count chars are appended, since the last read may fill the buffer only partly.
            while ((count = br.read(buf)) != -1) {
                fileBuf.append(buf, 0, count);
            }
            br.close();
        } catch (IOException e) {
            owner.handler.post(new ErrorTextUpdater(this));
            return;
        } catch (Throwable e) {
            owner.handler.post(new TextUpdater(this, fileBuf));
            throw e;
        }
        // update the textview
        owner.handler.post(new TextUpdater(this, fileBuf));
    }
}
