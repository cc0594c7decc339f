package sodu.aonika.comaowayun.archive.lzma;

import java.io.FileNotFoundException;
import java.io.RandomAccessFile;

/**
 * The archive file that an ArchiveReader opens.
 */
public class ArchiveFile extends RandomAccessFile {
    public ArchiveFile(String path, String mode) throws FileNotFoundException {
        super(path, mode);
    }
}
