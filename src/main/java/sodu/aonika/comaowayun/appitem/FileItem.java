package sodu.aonika.comaowayun.appitem;

import android.graphics.Bitmap;

/**
 * One row of a file or archive-entry list: icon, title (the name), right text (size) and left text
 * (details). highlighted marks a newly added file (drawn green).
 */
public class FileItem {
    /** Side of the square that icons and thumbnails are scaled to; MainView sets it from the text size. */
    public static int iconSize = 48;

    public Bitmap icon;
    public String titleText, rightText, leftText;
    public boolean bold, highlighted, hidden;
    public boolean checked, archiveEntry;
    /** Set once a thumbnail was tried, by ThumbnailLoader and ThumbnailLoaderThread. */
    public boolean thumbLoaded;

    public FileItem(Bitmap icon, String titleText, String rightText, String leftText, boolean bold,
                    boolean highlighted, boolean hidden) {
        this.icon = icon;
        this.titleText = titleText;
        this.rightText = rightText;
        this.leftText = leftText;
        this.bold = bold;
        this.highlighted = highlighted;
        this.hidden = hidden;
    }

    public String getTitle() {
        return titleText;
    }

    public String getInfo() {
        return leftText;
    }

    public String getDate() {
        return rightText;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setThumbnail(Bitmap thumbnail) {
        icon = thumbnail;
    }
}
