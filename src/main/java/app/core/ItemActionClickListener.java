package app.core;

import android.view.View;

/**
 * Swatch click: the view's tag must be an Integer colour. Unlike ItemClickListener, this also
 * reports the change.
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
		forwardActions.callColorChanged(color);
	}
}
