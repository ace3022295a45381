/*
 * When a font radio button is checked, takes a snapshot through SetFont, then sets the font index
 * to the button's position and reloads the typeface. It then clears the text size and starts the
 * fade animation.
 */
package app.core;

import android.view.View;
import android.widget.RadioGroup;

import style_7.digitalclocklivewallpaper_7pro.SetFont;

public final class FontCheckedListener
	implements RadioGroup.OnCheckedChangeListener {
	public final SetFont fontSetter;
	public FontCheckedListener(SetFont setFont) {
		fontSetter = setFont;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		fontSetter.captureSnapshot();
		final View child = group.findViewById(checkedId);
		// The font index is the button's position, so the group order must match
		// getTypefaceByIndex.
		fontSetter.clockView.settings.fontIndex = group
			.indexOfChild(child);
		fontSetter.clockView.settings.typeface = ClockSettings.getTypefaceByIndex
			(fontSetter, fontSetter.clockView.settings.fontIndex);
		// Zero makes measureClock fall back to 64, so no size set for the previous typeface
		// carries over.
		fontSetter.clockView.settings.textSize = 0f;
		fontSetter.startFadeAnimation();
	}
}
