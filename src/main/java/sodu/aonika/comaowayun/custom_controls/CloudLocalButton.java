/*
 * Toggle button that changes only how ToggleBtn picks its drawable state. When checked, or
 * unchecked and unfocused, it reports the empty state set; ToggleBtn reports
 * pressed-enabled-selected in the unfocused case. Only a focused, unchecked button gets the normal
 * state.
 */
package sodu.aonika.comaowayun.custom_controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class CloudLocalButton extends ToggleBtn {
    public CloudLocalButton(Context context) {
        super(context);
    }

    public CloudLocalButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CloudLocalButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        if (this.isChecked())
        {
            return Button.EMPTY_STATE_SET;
        }
        else
        {
            if (super.hasFocus())
                return super.onCreateDrawableState(extraSpace);
            else
                return Button.EMPTY_STATE_SET;
        }
    }
}
