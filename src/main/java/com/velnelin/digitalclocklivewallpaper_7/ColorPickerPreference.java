/*
 * Shows a dialog of radio buttons and keeps the choice as one int under the "color_1" shared
 * preference. onBindDialogView reads the stored int, checks the matching button and keeps the
 * dialog view. On a positive close, onDialogClosed asks each button in turn through
 * saveRadioButton and commits the value paired with the checked one.
 */
package com.velnelin.digitalclocklivewallpaper_7;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;

public class ColorPickerPreference extends DialogPreference
{
	/**
	 * Set in onBindDialogView and read by saveRadioButton, so the dialog view must be bound before
	 * the dialog closes.
	 */
	protected View mainView;
	
	public ColorPickerPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void onBindDialogView(View view)
	{
		super.onBindDialogView(view);
		
		this.mainView = view;
		
		int savedColor = this.getSharedPreferences().getInt("color_1", 0xff00);
		// The default 0xff00 equals 0x00ff00, so with nothing saved the v_00ff00 case is hit; any
		// stored value not listed below also leaves v_00ff00 preselected.
		int viewId = R.id.v_00ff00;
		switch(savedColor)
		{
			case 0xffffff: viewId = R.id.v_ffffff; break;
			case 0xc0c0c0: viewId = R.id.v_c0c0c0; break;
			case 0x808080: viewId = R.id.v_808080; break;
			case 0xff0000: viewId = R.id.v_ff0000; break;
			case 0xff8000: viewId = R.id.v_ff8000; break;
			case 0xffff00: viewId = R.id.v_ffff00; break;
			case 0x80ff00: viewId = R.id.v_80ff00; break;
			case 0x00ff00: viewId = R.id.v_00ff00; break;
			case 0x00ff80: viewId = R.id.v_00ff80; break;
			case 0x00ffff: viewId = R.id.v_00ffff; break;
			case 0x0080ff: viewId = R.id.v_0080ff; break;
			case 0x0000ff: viewId = R.id.v_0000ff; break;
			case 0x8000ff: viewId = R.id.v_8000ff; break;
			case 0xff00ff: viewId = R.id.v_ff00ff; break;
			case 0xff0080: viewId = R.id.v_ff0080; break;
		}
		
		RadioButton rb = 	(RadioButton) 	view.findViewById(viewId);
		rb.setChecked(true);
	}
	
	protected void saveRadioButton(SharedPreferences.Editor editor, int viewId, int value)
	{
		RadioButton rb = 	(RadioButton) 	this.mainView.findViewById(viewId);
		// An unchecked button writes nothing, so only the checked button's value reaches the
		// editor.
		if(rb.isChecked())
		{
			editor.putInt("color_1", value);
		}		
	}

	@Override
	protected void onDialogClosed(boolean positiveResult)
	{
		super.onDialogClosed(positiveResult);
		
		// Cancelling leaves the stored value as it was.
		if(!positiveResult)
		{
			return;
		}
		
		SharedPreferences.Editor editor = this.getEditor();
		this.saveRadioButton(editor, R.id.v_ffffff, 0xffffff);
		this.saveRadioButton(editor, R.id.v_c0c0c0, 0xc0c0c0);
		this.saveRadioButton(editor, R.id.v_808080, 0x808080);
		this.saveRadioButton(editor, R.id.v_ff0000, 0xff0000);
		this.saveRadioButton(editor, R.id.v_ff8000, 0xff8000);
		this.saveRadioButton(editor, R.id.v_ffff00, 0xffff00);
		this.saveRadioButton(editor, R.id.v_80ff00, 0x80ff00);
		this.saveRadioButton(editor, R.id.v_00ff00, 0x00ff00);
		this.saveRadioButton(editor, R.id.v_00ff80, 0x00ff80);
		this.saveRadioButton(editor, R.id.v_00ffff, 0x00ffff);
		this.saveRadioButton(editor, R.id.v_0080ff, 0x0080ff);
		this.saveRadioButton(editor, R.id.v_0000ff, 0x0000ff);
		this.saveRadioButton(editor, R.id.v_8000ff, 0x8000ff);
		this.saveRadioButton(editor, R.id.v_ff00ff, 0xff00ff);
		this.saveRadioButton(editor, R.id.v_ff0080, 0xff0080);
	
		// Commits even when no button was checked, in which case "color_1" keeps its earlier
		// value.
		editor.commit();
	}
}
