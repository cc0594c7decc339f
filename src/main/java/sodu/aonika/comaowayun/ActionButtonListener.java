/*
 * Routes each click of the main action button by the static MainView.viewState. Extraction states
 * start the matching extraction on MainView, and both pack states call packSelected. Delete, move,
 * copy and rename first check the current selection. mainView.gridMode decides whether unzipGView
 * or unzipLView supplies that selection. Delete opens dialog 4, move and copy swap the action
 * buttons for okFileOpBtn and a cancel button, and rename opens dialog 13. When nothing is
 * selected, a toast is shown instead.
 */
package sodu.aonika.comaowayun;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import sodu.aonika.comaowayun.util.OperationState;

/**
 * 
 * <p/>Title: ActionButtonListener</p>
 * <p/>Description: ActionButton general onClick listener.</p>
 */
class ActionButtonListener implements View.OnClickListener {

    /**
     * MainView whose state, views and buttons every branch reads or changes.
     */
    final MainView mainView;

    ActionButtonListener(MainView view) {
        mainView = view;
    }

    @Override
    public void onClick(View v) {
        // viewState is static and is set elsewhere, for example by PackTypeDialogListener, so
        // which branch runs depends on the last state recorded there and not on this listener.
        if (MainView.viewState == OperationState.UNZIP_STATE) {
            mainView.startUnzip();
        } else if (MainView.viewState == OperationState.PACK_ZIP_STATE) {
            // Plain and encrypted packing take the same call here; the encrypted case branches
            // later in ArchiveNameDialogListener, which checks PACK_ENCRY_ZIP_STATE to show
            // compression options.
            mainView.packSelected();
        } else if (MainView.viewState == OperationState.PACK_ENCRY_ZIP_STATE) {
            mainView.packSelected();
        } else if (MainView.viewState == OperationState.DELETE_MULTIPLE) {
            // getFilesToPack(true) is used for delete, move, copy and rename alike; a non-empty
            // result is the only condition for going on, and the mode picks which view is asked.
            if ((mainView.gridMode) && (mainView.unzipGView.getFilesToPack(true).size() > 0)) {
                // hide selectBtn
                mainView.unzipGView.selectMode = false;
                // Dialog 4 handles the deletion itself; both grid and list mode open the same
                // dialog number.
                mainView.fileDialogs(4);

            } else if ((!mainView.gridMode) && (mainView.unzipLView.getFilesToPack(true).size() > 0)) {
                // hide selectBtn
                mainView.unzipLView.selectMode = false;

                mainView.fileDialogs(4);
            } else {
                // With nothing selected in the active view, the state stays as it is and only the
                // toast appears.
                mainView.showToast(R.string.msg_no_items_delete, Toast.LENGTH_LONG);
            }

        } else if (MainView.viewState == OperationState.MOVE_MULTIPLE) {
            // Move does not act yet. It replaces the action buttons with okFileOpBtn, so the user
            // can go to a destination and confirm there.
            if ((mainView.gridMode) && (mainView.unzipGView.getFilesToPack(true).size() > 0)) {
                // hide selectBtn
                mainView.unzipGView.selectMode = false;
                // show okBtn
                mainView.primaryButton.setVisibility(View.GONE);
                // Hiding both main buttons and the static check-all button leaves only the confirm
                // and cancel controls on screen.
                mainView.secondaryButton.setVisibility(View.GONE);
                MainView.checkAllButton.setVisibility(View.GONE);
                mainView.okFileOpBtn.setVisibility(View.VISIBLE);
                // The label is the only thing that tells move ("here") from copy ("paste") on the
                // shared okFileOpBtn.
                mainView.okFileOpBtn.setText(R.string.btn_here);
                // show panel
                mainView.cancelFileOpButton.setVisibility(View.VISIBLE);

            } else if ((!mainView.gridMode) && (mainView.unzipLView.getFilesToPack(true).size() > 0)) {
                // hide selectBtn
                mainView.unzipLView.selectMode = false;
                // show okBtn
                mainView.primaryButton.setVisibility(View.GONE);
                mainView.secondaryButton.setVisibility(View.GONE);
                MainView.checkAllButton.setVisibility(View.GONE);
                mainView.okFileOpBtn.setVisibility(View.VISIBLE);
                mainView.okFileOpBtn.setText(R.string.btn_here);
                // show panel
                mainView.cancelFileOpButton.setVisibility(View.VISIBLE);

            } else {
                // Empty selection: the toast is shown, and no buttons change.
                mainView.showToast(R.string.msg_no_items_move, Toast.LENGTH_LONG);
            }

        } else if (MainView.viewState == OperationState.COPY_MULTIPLE) {
            // Copy follows the move steps exactly, except that okFileOpBtn gets the paste label.
            if ((mainView.gridMode) && (mainView.unzipGView.getFilesToPack(true).size() > 0)) {
                // hide selectBtn
                mainView.unzipGView.selectMode = false;
                // show okBtn
                mainView.primaryButton.setVisibility(View.GONE);
                mainView.secondaryButton.setVisibility(View.GONE);
                MainView.checkAllButton.setVisibility(View.GONE);
                mainView.okFileOpBtn.setVisibility(View.VISIBLE);
                mainView.okFileOpBtn.setText(R.string.btn_paste);
                // show panel
                mainView.cancelFileOpButton.setVisibility(View.VISIBLE);
            } else if ((!mainView.gridMode) && (mainView.unzipLView.getFilesToPack(true).size() > 0)) {
                // hide selectBtn
                mainView.unzipLView.selectMode = false;
                // show okBtn
                mainView.primaryButton.setVisibility(View.GONE);
                mainView.secondaryButton.setVisibility(View.GONE);
                MainView.checkAllButton.setVisibility(View.GONE);
                mainView.okFileOpBtn.setVisibility(View.VISIBLE);
                mainView.okFileOpBtn.setText(R.string.btn_paste);
                // show panel
                mainView.cancelFileOpButton.setVisibility(View.VISIBLE);
            } else {
                // Empty selection for copy leaves the buttons as they were.
                mainView.showToast(R.string.msg_no_items_copy, Toast.LENGTH_LONG);
            }

        } else if (MainView.viewState == OperationState.RENAME_MULTIPLE) {
            // Rename hides the buttons but shows no okFileOpBtn; dialog 13 takes over. It is
            // reached through the static MainView.mainView, not the mainView field.
            if ((mainView.gridMode) && (mainView.unzipGView.getFilesToPack(true).size() > 0)) {
                // hide actBtn
                mainView.unzipGView.selectMode = false;
                mainView.primaryButton.setVisibility(View.GONE);
                mainView.secondaryButton.setVisibility(View.GONE);
                MainView.checkAllButton.setVisibility(View.GONE);
                // show rename dialog
                MainView.mainView.fileDialogs(13);
            } else if ((!mainView.gridMode) && (mainView.unzipLView.getFilesToPack(true).size() > 0)) {
                // hide actBtn
                mainView.unzipLView.selectMode = false;
                mainView.primaryButton.setVisibility(View.GONE);
                mainView.secondaryButton.setVisibility(View.GONE);
                MainView.checkAllButton.setVisibility(View.GONE);
                // show rename dialog
                MainView.mainView.fileDialogs(13);
            } else {
                // Shown when no item is selected for rename.
                mainView.showToast(R.string.msg_one_item, Toast.LENGTH_LONG);
            }

        } else if (MainView.viewState == OperationState.SEND_MULTIPLE_STATE) {
            // In the send state, the click is handed to noOp.
            mainView.noOp();
        } else if (MainView.viewState == OperationState.VIEW_ZIP_ARCHIVE_STATE) {

            // The null is replaced in both branches before size() is read.
            ArrayList<String> filesToExtract = null;
            if (mainView.gridMode) {
                filesToExtract = mainView.unzipGView.getFilesToExtract();
            } else {
                filesToExtract = mainView.unzipLView.getFilesToExtract();
            }
            // For example, 3 checked entries start a size calculation over those 3 names, while 0
            // entries only show msg_select_files.
            if (filesToExtract.size() > 0) {
                mainView.startZipSizeCalc(filesToExtract);
            } else {
                mainView.showToast(R.string.msg_select_files, Toast.LENGTH_LONG);
            }

        } else if (MainView.viewState == OperationState.VIEW_RAR_ARCHIVE_STATE) {
            // The remaining archive states each start one extraction method directly, with no
            // selection check here.
            mainView.startRarExtract();
        } else if (MainView.viewState == OperationState.UNGZIP_STATE) {
            mainView.startUngzip();
        } else if (MainView.viewState == OperationState.UNBZIP_STATE) {
            mainView.startUnbzip();
        } else if (MainView.viewState == OperationState.UNRAR_STATE) {
            mainView.startUnrar();
        } else if (MainView.viewState == OperationState.LZMA_STATE) {
            mainView.startUnlzma();
        } else if (MainView.viewState == OperationState.UNTAR_STATE) {
            mainView.startUntar();
        }
    }
}
