/*
 * Lets the user choose the clock typeface and a size divider. onCreate builds one radio button per
 * available typeface, checks the one at settings.fontIndex, and attaches listeners that edit
 * clockView.settings. OK writes the font index and divider to the default preferences, updates
 * widgets and closes.
 */
package style_7.digitalclocklivewallpaper_7pro;

import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.velnelin.digitalclocklivewallpaper_7.R;

import java.io.IOException;

import app.core.AdsHelper;
import app.core.AppUtils;
import app.core.BaseClockActivity;
import app.core.ClockSeekBarListener;
import app.core.ClockSettings;
import app.core.FontCheckedListener;

public class SetFont extends BaseClockActivity {
	@Override
	public int getLayoutId() {
		return R.layout.set_font;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		RadioGroup radioGroup = findViewById(R.id.rg);
		final RadioGroup.LayoutParams lpr = new RadioGroup.LayoutParams(
			RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);

		int z = 0;
		// Builds the buttons in index order, so child position equals the typeface index passed to
		// getTypefaceByIndex. If the asset list fails, 5 buttons are built; otherwise fonts.length
		// + 6. For example, 3 bundled fonts give 9 buttons with indices 0 to 8.
		while (true) {
			AssetManager assets = getAssets();
			String[] fonts;
			try {
				fonts = assets.list("fonts");
			} catch (IOException e) {
				e.printStackTrace();
				fonts = null;
			}
			// the number of typefaces depends on the fonts bundled in assets
			if (z >= (fonts == null ? 5 : fonts.length + 6)) {
				break;
			}
			RadioButton radioButton = new RadioButton(SetFont.this);
			radioButton.setText("01234:56789 ");
			radioButton.setTypeface(ClockSettings.getTypefaceByIndex(this, z));
			radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 48);
			radioButton.setMaxLines(1);
			radioGroup.addView(radioButton, lpr);
			z++;
		}

		// fontIndex must be below the number of buttons built above, or getChildAt returns null.
		RadioButton radioButton = (RadioButton) radioGroup.getChildAt(clockView.settings.fontIndex);
		radioButton.setChecked(true);
		radioGroup.requestChildFocus(radioButton, radioButton);
		// The listener is attached after setChecked, so the initial selection does not fire it.
		radioGroup.setOnCheckedChangeListener(new FontCheckedListener(SetFont.this));

		SeekBar seekBar = findViewById(R.id.size_of_font2);
		seekBar.setMax(55);
		// Simplifies to (8 - divider) * 10, truncated. A divider of 2.5 gives 55, the maximum; 5.0
		// gives 30; 8.0 gives 0. A larger divider therefore shows as a lower slider position.
		int progress = (int) ((5.5f - (clockView.settings.fontDivider - 2.5f)) * 10);
		seekBar.setProgress(progress);
		seekBar.setOnSeekBarChangeListener(new ClockSeekBarListener(this, 1));
	}

	public void onClick(View v) {
		if (v.getId() == R.id.ok) {
			SharedPreferences.Editor sharedPrefEditor =
					PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
			sharedPrefEditor.putInt("font_index", clockView.settings.fontIndex);
			sharedPrefEditor.putFloat("font2_devider", clockView.settings.fontDivider);
			sharedPrefEditor.apply();
			AppUtils.updateWidgets(this, 0);
			AdsHelper.showInterstitial(this);
			finish();
		}
	}
}
