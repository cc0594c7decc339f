/*
 * Maps the multi-file operation menu to a state. Items 0 to 5 choose plain zip pack, encrypted zip
 * pack, delete, move, copy and rename. Each item shows a hint toast, sets the static viewState,
 * pushes it onto viewStateStack, relabels primaryButton and enters check mode. When the button is
 * pressed later, ActionButtonListener acts on that same state.
 */
package sodu.aonika.comaowayun;

import android.content.DialogInterface;
import android.widget.Toast;

import sodu.aonika.comaowayun.util.OperationState;

/**
 * 
 * <p/>Title: PackTypeDialogListener</p>
 * <p/>Description: Listener of multiple file operation OnClick event.</p>
 */
class PackTypeDialogListener implements DialogInterface.OnClickListener {

    final MainView mainView;

    PackTypeDialogListener(MainView view) {
        mainView = view;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            mainView.showToast(R.string.msg_select_type, Toast.LENGTH_LONG);
            // The state is pushed onto viewStateStack as soon as it is set, so the stack top
            // matches viewState when check mode begins.
            MainView.viewState = OperationState.PACK_ZIP_STATE;
            mainView.viewStateStack.push(MainView.viewState);
            mainView.primaryButton.setText(R.string.btn_pack);
            mainView.enterCheckMode();
        }
        // This starts a new if chain instead of else if, so item 0 is also tested against items 1
        // to 5; none match, so item 0 still takes only its own branch.
        if (which == 1) {
            mainView.showToast(R.string.msg_select_type, Toast.LENGTH_LONG);
            MainView.viewState = OperationState.PACK_ENCRY_ZIP_STATE;
            mainView.viewStateStack.push(MainView.viewState);
            mainView.primaryButton.setText(R.string.btn_pack);
            mainView.enterCheckMode();
        } else if (which == 2) {
            mainView.showToast(R.string.msg_select_to_delete, Toast.LENGTH_LONG);
            MainView.viewState = OperationState.DELETE_MULTIPLE;
            mainView.viewStateStack.push(MainView.viewState);
            mainView.primaryButton.setText(R.string.btn_delete);
            mainView.enterCheckMode();
        } else if (which == 3) {
            mainView.showToast(R.string.msg_select_to_move, Toast.LENGTH_LONG);
            MainView.viewState = OperationState.MOVE_MULTIPLE;
            mainView.viewStateStack.push(MainView.viewState);
            // Move labels the button "select" because this click only picks files; the destination
            // is confirmed later with okFileOpBtn.
            mainView.primaryButton.setText(R.string.btn_select);
            mainView.enterCheckMode();
        } else if (which == 4) {
            mainView.showToast(R.string.msg_select_to_copy, Toast.LENGTH_LONG);
            MainView.viewState = OperationState.COPY_MULTIPLE;
            mainView.viewStateStack.push(MainView.viewState);
            // Copy and rename use a literal padded label instead of a string resource.
            mainView.primaryButton.setText("  OK  ");
            mainView.enterCheckMode();
        } else if (which == 5) {
            mainView.showToast(R.string.msg_rename_one, Toast.LENGTH_LONG);
            MainView.viewState = OperationState.RENAME_MULTIPLE;
            mainView.viewStateStack.push(MainView.viewState);
            mainView.primaryButton.setText("  OK  ");
            mainView.enterCheckMode();
        }
    }
}
