package sodu.aonika.comaowayun.util.archive;

import com.github.junrar.Archive;
import com.github.junrar.exception.RarException;
import com.github.junrar.rarfile.FileHeader;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import sodu.aonika.comaowayun.util.Progress;
import sodu.aonika.comaowayun.util.rar.RarEntry;

/**
 * A rar archive read through junrar (RAR 4 and older). reset() goes back to the first entry and
 * nextEntry() walks the entries in archive order.
 */
public class RarArchive {
    private final Archive archive;
    private final List<FileHeader> headers;
    private int next;

    public RarArchive(File file) throws RarException, IOException {
        archive = new Archive(file);
        // junrar reads a file that is not a rar archive as one without entries
        if (archive.getMainHeader() == null)
            throw new RarException("Not a rar archive: " + file);
        headers = archive.getFileHeaders();
    }

    public void reset() {
        next = 0;
    }

    /** The next entry, or null after the last. */
    public RarEntry nextEntry() {
        return next < headers.size() ? new RarEntry(headers.get(next++)) : null;
    }

    /** Writes the entry's data to out and adds its size to Progress.bytesDone. */
    public void extractEntry(RarEntry entry, OutputStream out) throws RarException {
        archive.extractFile(entry.getHeader(), out);
        Progress.bytesDone += entry.getSize();
    }
}
