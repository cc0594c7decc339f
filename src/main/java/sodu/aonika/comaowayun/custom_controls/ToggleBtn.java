/*
 * Button that keeps its own checked flag and swaps its label between textOn and textOff. Each
 * constructor reads those two labels from layout attributes. Each click flips the flag before the
 * normal click handling runs, and the drawable state is chosen from the flag and focus.
 */
package sodu.aonika.comaowayun.custom_controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import sodu.aonika.comaowayun.ThemeAttrs;

public class ToggleBtn extends Button {

    public String textOn;
    public String textOff;
    protected boolean isChecked = false;

    public ToggleBtn(Context context) {
        super(context);
        applyAttributes(null, context);
    }

    public ToggleBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs, context);
    }

    public ToggleBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs, context);
    }

    /**
     * Reads the labels through ThemeAttrs.attrs: index 0 sets textOn, and index 1 sets textOff,
     * which also becomes the shown label because the button starts unchecked. With null attrs, as
     * from the one-argument constructor, both labels stay null.
     */
    private void applyAttributes(AttributeSet attrs, Context context)
    {
        TypedArray typedArray;
        if (attrs != null)
        {
            typedArray =
                    context.obtainStyledAttributes(attrs, ThemeAttrs.attrs);
            int count = typedArray.getIndexCount();
            int index;
            for (int ii=0; ii < count;ii++)
            {
                index = typedArray.getIndex(ii);
                switch (index)
                {
                    case 0:
                        this.textOn = typedArray.getString(index);
                        break;
                    case 1:
                        this.textOff = typedArray.getString(index);
                        this.setText(this.textOff);
                        break;
                    default:
                }
            }

            // Returns the TypedArray to the system for reuse, so it must not be read after this
            // call.
            typedArray.recycle();
        }
    }

    public boolean isChecked()
    {
        return this.isChecked;
    }

    public void setChecked(boolean value)
    {
        this.isChecked = value;
        if (this.isChecked)
            this.setText(this.textOn);
        else
            this.setText(this.textOff);
    }

    @Override
    public boolean performClick()
    {
        // Toggle on receipt of event
        this.isChecked = !this.isChecked;
        // The flag and label change before super.performClick, so click listeners already see the
        // new state through isChecked.
        if (this.isChecked)
            this.setText(this.textOn);
        else
            this.setText(this.textOff);

        return super.performClick();
    }

    /**
     * Unchecked and unfocused reports pressed-enabled-selected, so the idle unchecked button is
     * drawn as if selected, while a checked one is drawn plain.
     */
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
                return Button.PRESSED_ENABLED_SELECTED_STATE_SET;
        }
    }
}
