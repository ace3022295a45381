/*
 * Lets the user pick the clock's foreground and background colors, editing clockView.settings in
 * memory and writing them to the default shared preferences only when OK is pressed. A click on a
 * color button opens a ColorPickerDialog, using the button's view id as the request code. The
 * chosen color comes back through onValuesChanged, which updates settings, re-tints the buttons
 * and starts the fade animation. onCreate hides the second-color and background buttons, so only
 * the first color button is visible.
 */
package style_7.digitalclocklivewallpaper_7pro;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import com.velnelin.digitalclocklivewallpaper_7.R;

import app.core.AdsHelper;
import app.core.BaseClockActivity;
import app.core.ColorPickerDialog;
import app.core.ValuesListener;

public class SetColor extends BaseClockActivity implements ValuesListener {

	@Override
	public int getLayoutId() {
		return R.layout.set_color;
	}

	public void refreshColors() {
		tintButton(R.id.color_1, clockView.settings.color1);
		tintButton(R.id.color_2, clockView.settings.color2);
		tintButton(R.id.color_back, clockView.settings.backColor);
	}

	/**
	 * Tints every non-null compound drawable with the color forced fully opaque. ORing 0xFF000000
	 * sets the alpha byte, so 0x00FF0000 becomes 0xFFFF0000. SRC_IN keeps the drawable's shape and
	 * replaces its color.
	 */
	public void tintButton(int id, int color) {
		Button button = findViewById(id);
		for (Drawable drawable : button.getCompoundDrawablesRelative()) {
			if (drawable != null) {
				drawable.setColorFilter(new PorterDuffColorFilter(0xFF000000 | color, PorterDuff.Mode.SRC_IN));
			}
		}
	}

	/**
	 * onValuesChanged switches on the same view ids that are passed here as request codes, so each
	 * id must reach the dialog unchanged.
	 */
	public void showColorDialog(int requestCode, int titleId, int color) {
		ColorPickerDialog dialog = new ColorPickerDialog();
		Bundle args = new Bundle();
		args.putString("title", getString(titleId));
		args.putInt("color", color);
		args.putInt("request_code", requestCode);
		dialog.setArguments(args);
		dialog.show(getFragmentManager(), "color");
	}

	@Override
	public void onValuesChanged(int requestCode, int values) {
		captureSnapshot();
		switch (requestCode) {
			case R.id.color_1:
				// Picking color 1 also overwrites color 2, so both foreground colors match until
				// color 2 is changed on its own.
				clockView.settings.color1 = clockView.settings.color2 = values;
				break;
			case R.id.color_2:
				clockView.settings.color2 = values;
				break;
			case R.id.color_back:
				// Java evaluates arguments left to right, so the start value is the old background
				// color, read before the assignment in the next argument stores the new one. The
				// view then fades between the two over 750 ms.
				Animator animator = ObjectAnimator.ofArgb(findViewById(R.id.iv_back), "backgroundColor",
					clockView.settings.backColor, clockView.settings.backColor = values);
				animator.setDuration(750);
				animator.start();
				break;
		}
		refreshColors();
		startFadeAnimation();
	}

	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.color_1:
				showColorDialog(v.getId(), R.string.pref_color_1, clockView.settings.color1);
				break;
			case R.id.color_2:
				showColorDialog(v.getId(), R.string.pref_color_2, clockView.settings.color2);
				break;
			case R.id.color_back:
				showColorDialog(v.getId(), R.string.color_back, clockView.settings.backColor);
				break;
			case R.id.ok:
				// This is the only place the colors are saved. apply() updates the in-memory
				// preferences at once and writes to disk in the background.
				SharedPreferences.Editor sharedPrefEditor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
				sharedPrefEditor.putInt("color_1", clockView.settings.color1);
				sharedPrefEditor.putInt("color_2", clockView.settings.color2);
				sharedPrefEditor.putInt("color_back", clockView.settings.backColor);
				sharedPrefEditor.apply();
				AdsHelper.showInterstitial(this);
				finish();
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		refreshColors();
		// Both buttons stay wired in onClick, but once hidden they cannot be pressed.
		findViewById(R.id.color_2).setVisibility(View.GONE);
		findViewById(R.id.color_back).setVisibility(View.GONE);
	}
}
