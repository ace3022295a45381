/*
 * Clicking a shade animates the dialog to the Integer colour in the view's tag and leaves the row
 * of shades as it is.
 */
package app.core;

import android.view.View;

public final class ShadeClickListener implements View.OnClickListener {
	public final ColorPickerDialog dialog;

	public ShadeClickListener(ColorPickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		int color = (Integer) v.getTag();
		dialog.animateToColor(color);
	}
}
