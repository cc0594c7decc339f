/*
 * Checkbox listener on CompressionOptionsView that flips owner.nameField between hidden and
 * visible password text. It ignores isChecked and reads the field's current input type instead, so
 * each change swaps the mode even if the box and the field were out of step.
 */
package sodu.aonika.comaowayun;

import android.text.InputType;
import android.widget.CompoundButton;

class PasswordVisibilityToggle implements CompoundButton.OnCheckedChangeListener
{
    final CompressionOptionsView owner;

    PasswordVisibilityToggle(CompressionOptionsView owner)
    {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if (owner.nameField.getInputType() == (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT))
        {
            owner.nameField.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
        else
        {
            owner.nameField.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
    }
}
