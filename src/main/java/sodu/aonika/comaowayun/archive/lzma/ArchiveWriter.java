package sodu.aonika.comaowayun.archive.lzma;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;

import sodu.aonika.comaowayun.archive.lzma.format.handler.ArchiveReader;
import sodu.aonika.comaowayun.util.tar.StreamCopier;

/**
 * Writes the items an ArchiveReader extracts: folders are created, files are written with their
 * parent folders, under the output folder.
 */
public class ArchiveWriter {
    private String outputDirectory;
    private ArchiveReader archive;

    /** The folder to write into, ending in "/". */
    public void setOutputDirectory(String outputDirectory) {
        this.outputDirectory = outputDirectory;
    }

    public void setArchive(ArchiveReader archive) {
        this.archive = archive;
    }

    /** Writes the archive's item at index. */
    public void write(int index) throws IOException {
        SevenZArchiveEntry item = archive.getItem(index);
        File file = new File(outputDirectory + item.getName());
        if (!file.getCanonicalPath().startsWith(new File(outputDirectory).getCanonicalPath() + File.separator))
            throw new IOException("Entry outside of output directory: " + item.getName());
        if (item.isDirectory()) {
            file.mkdirs();
            return;
        }
        file.getParentFile().mkdirs();
        InputStream data = archive.getData(index);
        OutputStream out = new FileOutputStream(file);
        try {
            if (data != null)
                new StreamCopier().copy(data, out);
        } finally {
            out.close();
        }
    }
}
