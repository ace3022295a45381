/*
 * Applies the font picked in the widget configuration dialog. The checked radio button's position
 * becomes fontIndex, and the matching typeface goes into the preview's settings and onto the font
 * label.
 */
package app.core;

import android.content.DialogInterface;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velnelin.digitalclocklivewallpaper_7.R;

import style_7.digitalclocklivewallpaper_7pro.ActivityWidgetConfigure;

public final class WidgetConfigureClickListener implements DialogInterface.OnClickListener {
	public final ActivityWidgetConfigure activity;
	public final View view;

	public WidgetConfigureClickListener(ActivityWidgetConfigure activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// captureSnapshot runs before the settings change and startFadeAnimation after.
		activity.captureSnapshot();
		ClockSettings settings = activity.clockView.settings;
		RadioGroup rg = view.findViewById(R.id.rg);

		int selectedId = rg.getCheckedRadioButtonId();
		RadioButton selectedRadioButton = rg.findViewById(selectedId);
		// Child position is the font index, so the radio buttons must stay in font order. With
		// nothing checked, findViewById gets -1 and returns null, and the index becomes -1.
		int typefaceIndex = rg.indexOfChild(selectedRadioButton);
		settings.typeface = ClockSettings.getTypefaceByIndex(activity, settings.fontIndex = typefaceIndex);
		settings.textSize = 0;

		((TextView)activity.findViewById(R.id.font)).setTypeface(ClockSettings.getTypefaceByIndex(activity,
				activity.clockView.settings.fontIndex));
		activity.startFadeAnimation();
	}
}
