package sodu.aonika.comaowayun;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

class NameLengthKeyListener implements View.OnKeyListener
{
    final MainView mainView;
    private final EditText nameInput;

    NameLengthKeyListener(MainView mainView, EditText nameInput)
    {
        this.mainView = mainView;
        this.nameInput = nameInput;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        // Returning true consumes the key. Once the text passes 25 characters, only Delete still
        // reaches the field.
        return (nameInput.getText().length() > 25 && keyCode != KeyEvent.KEYCODE_DEL);
    }
}
