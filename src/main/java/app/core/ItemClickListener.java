package app.core;

import android.view.View;

/**
 * Moves the picker to the tagged colour without reporting a change; the tag must be an Integer.
 */
public final class ItemClickListener implements View.OnClickListener {
	public final ColorPickerDialog actions;

	public ItemClickListener(ColorPickerDialog actions) {
		this.actions = actions;
	}

	@Override
	public void onClick(View v) {
		ColorPickerDialog actionsObj = this.actions;
		int color = (Integer) v.getTag();
		ColorPickerDialog forwardActions = actionsObj;
		forwardActions.animateToColor(color);
	}
}
