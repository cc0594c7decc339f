/*
 * When its button becomes checked, unchecks the view's two radio buttons and records index 2.
 * Unchecking does nothing, so selectedIndex keeps its last value.
 */
package sodu.aonika.comaowayun;

import android.widget.CompoundButton;

class ExclusiveCheckListener implements CompoundButton.OnCheckedChangeListener {
    final CompressionOptionsView owner;

    ExclusiveCheckListener(CompressionOptionsView compressionOptionsView) {
        owner = compressionOptionsView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            owner.radioFirst.setChecked(false);
            owner.radioSecond.setChecked(false);
            owner.selectedIndex = 2;
        }
    }
}
