package sodu.aonika.comaowayun.appmanager;

import java.util.ArrayList;

import sodu.aonika.comaowayun.appmanager.packlist.AppRowModel;
import sodu.aonika.comaowayun.appmanager.packlist.AppsListView;

/**
 * Posted to main.handler after an export, to update the row state and redraw the list.
 */
class AppLoadCallback implements Runnable {
    final AppLoader loader;
    private final ArrayList apps;

    AppLoadCallback(AppLoader appLoader, ArrayList arrayList) {
        this.loader = appLoader;
        this.apps = arrayList;
    }

    @Override
    public void run() {
        // The app and its row are marked only when exportResult differs from 61.
        if (loader.main.fileManager.exportResult != 61) {
            ((AppInfo) this.apps.get(0)).backedUp = true;
            ((AppRowModel) loader.main.packList.rowModelList.get(AppsListView.position)).highlighted = true;
        }
        // Always redraws, so the name colour reflects highlighted.
        loader.main.packList.invalidateViews();
    }
}
