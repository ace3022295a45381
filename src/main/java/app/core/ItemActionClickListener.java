package app.core;

import android.view.View;

/**
 * Preset click: the view's tag must be an Integer colour. Unlike ItemClickListener, this also
 * rebuilds the row of shades from that preset.
 */
public final class ItemActionClickListener implements View.OnClickListener {
	public final ColorPickerDialog actions;

	public ItemActionClickListener(ColorPickerDialog actions) {
		this.actions = actions;
	}

	@Override
	public void onClick(View v)
	{
		ColorPickerDialog actionsObj = this.actions;
		int color = (Integer) v.getTag();
		ColorPickerDialog forwardActions = actionsObj;
		forwardActions.animateToColor(color);
		forwardActions.updateGradient(color);
	}
}
