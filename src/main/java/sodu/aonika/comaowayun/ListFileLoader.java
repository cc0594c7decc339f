package sodu.aonika.comaowayun;

import java.io.File;

import sodu.aonika.comaowayun.appitem.AppListAdapter;
import sodu.aonika.comaowayun.appitem.FileItem;
import sodu.aonika.comaowayun.util.FileManager;
import sodu.aonika.comaowayun.util.RootChecker;

/**
 * Builds the list view's adapter on a background thread from a directory listing and posts it back
 * to the list. After a root check it may refresh fileList from folderPath, keeping the old one in
 * oldFileList. It then waits delayMillis and maps each File to a FileItem according to
 * FileManager.viewMode. It finishes by posting ListAdapterSetter and, delayMillis later,
 * RefreshListRunnable. The owner's fileList, oldFileList and adapter are replaced from this
 * thread.
 */
class ListFileLoader extends Thread {
    final UnZIPListView owner;
    /**
     * An empty string skips relisting, and the owner's existing fileList is shown.
     */
    private final String folderPath;
    /**
     * This delay serves both as the sleep before building and as the post delay of the refresh.
     * The refresh therefore runs about twice this long after the start, plus build time.
     */
    private final int delayMillis;
    /**
     * When true, the comparison with the old listing is skipped and nothing is marked newly
     * inserted.
     */
    private final boolean forceReload;
    private final boolean scrollToSelection;

    ListFileLoader(UnZIPListView unzipListView, String objfolderPath,
                   int objdelayMillis, boolean objforceReload,
                   boolean objscrollToSelection) {
        owner = unzipListView;
        folderPath = objfolderPath;
        delayMillis = objdelayMillis;
        forceReload = objforceReload;
        scrollToSelection = objscrollToSelection;
    }

    @Override
    public void run() {
        // The static listLoading flag keeps loads apart: a loader started while another is
        // between setting and clearing it returns at once.
        synchronized (UnZIPListView.class) {
            if (UnZIPListView.listLoading) {
                return;
            }
            UnZIPListView.listLoading = true;
        }
        try {
            // Root handling needs a non-null file that is not the SD card folder and available
            // root; otherwise showRootTxtButton is called with false, false, true.
            if (owner.file != null && !owner.isSDCardFolder(owner.file)
                    && RootChecker.rootAvailable) {
                if (!owner.file.canRead()) {
                    // If the file can't be read, its mode is changed through root and the listing
                    // is rebuilt: a directory from itself, a plain file from its parent.
                    MainView.root.runChmod(755,
                            owner.file.getAbsolutePath());

                    if (owner.file.isDirectory()) {
                        owner.fileList = owner.fileManager
                                .listDirectory(owner.file
                                        .getAbsolutePath());
                    } else {
                        owner.fileList = owner.fileManager
                                .listDirectory(owner.file.getParent());
                    }
                }
                // The read and write flags passed here are taken after the chmod attempt.
                owner.mainView.showRootTxtButton(owner.file.canRead(),
                        owner.file.canWrite(), false);
            } else {
                if (owner.mainView != null) {
                    owner.mainView.showRootTxtButton(false, false, true);
                }
            }
            // oldFileList keeps the previous listing so that new entries can be found below.
            if (!folderPath.equals("")) {
                owner.oldFileList = owner.fileList;
                owner.fileList = owner.fileManager.listDirectory
                        (folderPath);
            }
            try {
                sleep(delayMillis);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            owner.adapter = new AppListAdapter(owner.getContext());

            // boolean which indicates if mime types are supposed to be shown
            boolean showMimeTypes = false;
            // Only detailed_list turns showMimeTypes off; every other mode leaves it on.
            if (FileManager.viewMode.equals("detailed_list")) {
                showMimeTypes = false;
            } else {
                showMimeTypes = true;
            }

            // icons is the only mode that enables images and the global thumbnail flag; any other
            // mode disables both.
            boolean showImages;
            // boolean which indicates if images are supposed to be shown
            if (FileManager.viewMode.equals("icons")) {
                showImages = true;
                // ensure that the thumbs are enabled
                FileManager.showThumbnails = true;
            } else {
                showImages = false;
                // disable the thumbnails if not needed
                FileManager.showThumbnails = false;
            }

            // Only the first entry sees firstLevel true. When level != 0 and it has a parent, it
            // is replaced by an updir item instead of its own name.
            boolean firstLevel = true;
            for (File file : owner.fileList) {
                if (firstLevel && owner.level != 0
                        && file.getParent() != null) {
                    String parentTxt = MainView.mainView
                            .getResources().getString(
                                    R.string.updir);

                    FileItem holder;
                    // In modes with MIME types the up item shows only its label; in detailed_list
                    // it also gets the first entry's size.
                    if (showMimeTypes) {
                        holder = new FileItem(
                                owner.thumbBitmap, "", "",
                                parentTxt, false, false,
                                false);
                    } else {
                        holder = new FileItem(
                                owner.thumbBitmap, " ",
                                owner.fileManager
                                        .formatSize(file),
                                parentTxt, false, false,
                                false);
                    }
                    owner.adapter.addItem(holder);
                } else {
                    boolean newlyInserted = false;
                    // Flagging needs both listings to share their first path and forceReload to be
                    // false; a file counts as new when oldFileList does not contain it. Example:
                    // old [x, a] and new [x, a, d] flags d.
                    if (owner.oldFileList != null
                            && owner.oldFileList.size() > 0
                            && owner.oldFileList.get(0)
                            .getAbsolutePath().equals(
                                    owner.fileList.get(0)
                                            .getAbsolutePath())
                            && !forceReload) {
                        newlyInserted = !owner.oldFileList
                                .contains(file);
                    }
                    FileItem holder;
                    // detailed_list gives name, size and details; icons gives the name only; any
                    // other mode gives name and size.
                    if (showMimeTypes && !showImages) {
                        holder = new FileItem(
                                owner.fileManager.iconForPath(
                                        file.getAbsolutePath(),
                                        file.isDirectory()),
                                file.getName(), owner.fileManager
                                .formatSize(file), "", false,
                                newlyInserted, showMimeTypes);
                    } else if (showImages) {
                        holder = new FileItem(
                                owner.fileManager.iconForPath(
                                        file.getAbsolutePath(),
                                        file.isDirectory()),
                                file.getName(), "", "", false,
                                newlyInserted, showMimeTypes);
                    } else {
                        holder = new FileItem(
                                owner.fileManager.iconForPath(
                                        file.getAbsolutePath(),
                                        file.isDirectory()),
                                file.getName(), owner.fileManager
                                .formatSize(file), owner.fileManager
                                .formatDetails(file), false,
                                newlyInserted, showMimeTypes);
                    }

                    owner.adapter.addItem(holder);
                }
                firstLevel = false;
            }
            // show it in the main thread; View.post keeps the runnables until the list is attached,
            // so a listing that ends before the first layout (onCreate, onResume) is not lost
            {
                // Both are posted on the list, so the delayed refresh runs after the adapter has
                // been set.
                owner.post(new ListAdapterSetter(this));
                owner.postDelayed(
                        new RefreshListRunnable(this, scrollToSelection),
                        delayMillis);
            }
        } finally {
            // Cleared however the load ends, so later loaders are not turned away.
            UnZIPListView.listLoading = false;
        }
    }
}
