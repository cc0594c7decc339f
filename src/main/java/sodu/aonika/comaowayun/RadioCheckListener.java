/*
 * When the watched button becomes checked, it unchecks radioSecond and radioThird on the
 * compression options view and sets selectedIndex to 0. An uncheck event changes nothing.
 */
package sodu.aonika.comaowayun;

import android.widget.CompoundButton;

/**
 * 单选框
 */
class RadioCheckListener implements CompoundButton.OnCheckedChangeListener {
    final CompressionOptionsView compressionOptionsView;

    RadioCheckListener(CompressionOptionsView alertDialog) {
        this.compressionOptionsView = alertDialog;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.compressionOptionsView.radioSecond.setChecked(false);
            this.compressionOptionsView.radioThird.setChecked(false);
            this.compressionOptionsView.selectedIndex = 0;
        }
    }
}
