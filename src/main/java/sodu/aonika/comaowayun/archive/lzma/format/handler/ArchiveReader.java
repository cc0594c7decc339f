package sodu.aonika.comaowayun.archive.lzma.format.handler;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;

import sodu.aonika.comaowayun.archive.lzma.ArchiveWriter;

/**
 * Reads a 7z archive through commons-compress (LZMA and LZMA2 need org.tukaani:xz).
 */
public class ArchiveReader {
    private SevenZFile archive;
    private final List<SevenZArchiveEntry> items = new ArrayList<SevenZArchiveEntry>();

    public void open(RandomAccessFile file) throws IOException {
        archive = new SevenZFile(file.getChannel());
        for (SevenZArchiveEntry item : archive.getEntries())
            items.add(item);
    }

    public int getItemCount() {
        return items.size();
    }

    public SevenZArchiveEntry getItem(int index) {
        return items.get(index);
    }

    /** The data of an item, or null for one without data (a folder or an empty file). */
    public InputStream getData(int index) throws IOException {
        SevenZArchiveEntry item = items.get(index);
        return item.hasStream() ? archive.getInputStream(item) : null;
    }

    /**
     * Has writer write the items at the first count of indices. testMode is not used.
     */
    public void extract(int[] indices, int count, int testMode, ArchiveWriter writer) throws IOException {
        for (int i = 0; i < count; i++)
            writer.write(indices[i]);
    }
}
