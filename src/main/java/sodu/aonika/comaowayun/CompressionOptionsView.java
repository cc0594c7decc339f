/*
 * Wires an options panel whose views are all found under the given root view: a check box, three
 * radio buttons, a help icon and a name field. The constructor looks each view up by resource id,
 * colors the check box and radio labels white, and calls setupListeners last, so every field is
 * set before a listener receives this object. A click on the help icon inflates a help layout and
 * shows it in a dialog whose positive button uses an EmptyItemActionListener.
 */
package sodu.aonika.comaowayun;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

public class CompressionOptionsView implements View.OnClickListener  {
	private Context context;
	View rootView;
	CheckBox optionCheck;
	RadioButton radioFirst;
	RadioButton radioSecond;
	RadioButton radioThird;
	ImageView helpIcon;
	EditText nameField;
	/**
	 * Set to 0 in the constructor; no method of this class changes it afterwards.
	 */
	int selectedIndex; 
	public CompressionOptionsView(View rootView, Context context)
	{
		this.rootView = rootView;
		this.context = context;
		selectedIndex = 0;
		optionCheck =  (CheckBox)rootView.findViewById(R.id.enable_encryption_check);
		optionCheck.setTextColor(Color.WHITE);
		helpIcon = (ImageView)rootView.findViewById(R.id.enable_encryption_help_button);
		
		radioFirst = (RadioButton)rootView.findViewById(R.id.compression_very_fast);
		radioFirst.setTextColor(Color.WHITE);
		radioSecond = (RadioButton)rootView.findViewById(R.id.compression_fast);
		radioSecond.setTextColor(Color.WHITE);
		radioThird = (RadioButton)rootView.findViewById(R.id.compression_normal);
		radioThird.setTextColor(Color.WHITE);
		
		nameField = (EditText)rootView.findViewById(R.id.compression_decompression_name_field);
		setupListeners();
	}
	
	private void setupListeners()
	{
		helpIcon.setOnClickListener(this);
		optionCheck.setOnCheckedChangeListener(new PasswordVisibilityToggle(this));
		radioFirst.setOnCheckedChangeListener(new RadioCheckListener(this));
		radioSecond.setOnCheckedChangeListener(new SettingsCheckedListener(this));
		// Each radio button gets a different listener class, and each is built around this view.
		radioThird.setOnCheckedChangeListener(new ExclusiveCheckListener(this));
	} 

	public void onClick(View source)
	{
		// Only the help icon is registered with this listener in setupListeners, so other sources
		// fall through and do nothing.
		if(source == helpIcon)
		{
			
			// With a null parent the help layout becomes the dialog's own root view.
			View content = LayoutInflater.from(context).inflate(R.layout.password_dialog_help, null);
			AlertDialog helpDialog = new AlertDialog.Builder(context)
							.setIcon(R.drawable.help_icon)
							.setTitle(R.string.password_protection_help)
							.setView(content)
							.setPositiveButton(R.string.password_protection_ok, new EmptyItemActionListener(this))
							.create();	
			helpDialog.show();
		}
	}
	
	
}
