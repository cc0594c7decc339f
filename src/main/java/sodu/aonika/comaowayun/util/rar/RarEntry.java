package sodu.aonika.comaowayun.util.rar;

import com.github.junrar.rarfile.FileHeader;

/**
 * One entry of a RarArchive. Names are as stored in the archive, with "\" between folders.
 */
public class RarEntry {
    private final FileHeader header;

    public RarEntry(FileHeader header) {
        this.header = header;
    }

    public FileHeader getHeader() {
        return header;
    }

    public String getFileName() {
        return header.getFileName();
    }

    public boolean isDirectory() {
        return header.isDirectory();
    }

    /** Unpacked size in bytes. */
    public long getSize() {
        return header.getFullUnpackSize();
    }
}
