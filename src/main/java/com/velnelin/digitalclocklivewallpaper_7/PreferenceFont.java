/*
 * A dialog preference that picks a typeface by index, stored as an int under the preference key.
 * Opening the dialog adds one radio button per typeface from MyWallpaperService, each showing
 * sample digits in that typeface. The button at the stored index, default 0, starts checked. On a
 * positive close, the checked button's id is turned back into an index and committed.
 */
package com.velnelin.digitalclocklivewallpaper_7;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class PreferenceFont extends DialogPreference {

    public PreferenceFont(Context context, AttributeSet attrs) {
        super(context, attrs);
	}

    public void onBindDialogView(View view) {
        super.onBindDialogView(view);

        SharedPreferences options = getSharedPreferences();
        int iSelected = options.getInt(getKey(), 0);

        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.FILL_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        rg = (RadioGroup)view.findViewById(R.id.radio_group);

        // Button ids are the typeface index offset by 100
        for (int i = 0; i < MyWallpaperService.typeface_max; i++) {
            RadioButton rb = new RadioButton(view.getContext());
            rb.setId(100 + i);
            // Enlarges the button's default text by a quarter, in pixels.
            rb.setTextSize(TypedValue.COMPLEX_UNIT_PX, rb.getTextSize() * 1.25f);
            // A stored index outside 0 to typeface_max minus 1 leaves no button checked.
            rb.setChecked(i==iSelected);
            rb.setTypeface(MyWallpaperService.GetTypeface(i));
            rb.setText("01234:56789");
            rg.addView(rb, layoutParams);
        }
	}

	@Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (positiveResult) {
        	// Undoes the offset of 100 on button ids, so id 102 is saved as index 2.
        	int id = rg.getCheckedRadioButtonId() - 100;

            SharedPreferences.Editor options = getEditor();
            options.putInt(getKey(), id);
            options.commit();
        }
	}

	/**
	 * Filled in onBindDialogView and read in onDialogClosed.
	 */
	RadioGroup rg;
}
