/*
 * Plain mutable holder that groups a file with its index, name and type.
 */
package sodu.aonika.comaowayun.util;

import java.io.File;

public class FileEntry {
    public int index;
    public File file;
    public String name;
    public int type;
}
