package app.core;

import android.view.View;

/**
 * Preset click: the view's tag must be an Integer colour. Unlike ShadeClickListener, this also
 * rebuilds the row of shades from that preset.
 */
public final class PresetClickListener implements View.OnClickListener {
	public final ColorPickerDialog dialog;

	public PresetClickListener(ColorPickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		int color = (Integer) v.getTag();
		dialog.animateToColor(color);
		dialog.updateGradient(color);
	}
}
