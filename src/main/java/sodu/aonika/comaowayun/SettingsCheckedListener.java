/*
 * Makes the options exclusive by hand: checking the button this listens to unchecks radioFirst and
 * radioThird and sets selectedIndex to 1. Unchecking it changes nothing.
 */
package sodu.aonika.comaowayun;

import android.widget.CompoundButton;

class SettingsCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final CompressionOptionsView settings;

    SettingsCheckedListener(CompressionOptionsView compressionOptionsView) {
        this.settings = compressionOptionsView;
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean flag) {
        if (flag) {
            this.settings.radioFirst.setChecked(false);
            this.settings.radioThird.setChecked(false);
            this.settings.selectedIndex = 1;
        }
    }
}
