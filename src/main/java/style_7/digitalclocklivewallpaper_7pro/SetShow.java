/*
 * Shows toggles for what the clock draws, plus a background-alpha slider. Each checkbox gets a
 * ClockSwitchListener with its own code from 0 to 9, and the slider gets a ClockSeekBarListener
 * with code 3; these listeners edit clockView.settings. updateEnabledStates greys out options that
 * conflict with glow or next alarm. OK writes eleven values to the default preferences, updates
 * widgets and closes.
 */
package style_7.digitalclocklivewallpaper_7pro;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.velnelin.digitalclocklivewallpaper_7.R;

import app.core.AdsHelper;
import app.core.AppUtils;
import app.core.BaseClockActivity;
import app.core.ClockSeekBarListener;
import app.core.ClockSwitchListener;

public class SetShow extends BaseClockActivity {
	@Override
	public int getLayoutId() { return R.layout.set_show; }

	/**
	 * Only the controls are disabled; their stored values stay as they are and are still saved on
	 * OK. Glow turns off 3D and shadow; showing the next alarm turns off the long date format.
	 */
	public void updateEnabledStates() {
		findViewById(R.id.threeD).setEnabled(!clockView.settings.showGlow);
		findViewById(R.id.shadow).setEnabled(!clockView.settings.showGlow);
		findViewById(R.id.long_date_format).setEnabled(!clockView.settings.showNextAlarm);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Every box is checked from settings before its listener is attached, so the initial state
		// fires no callbacks.
		CheckBox showSeconds = findViewById(R.id.show_seconds);
		showSeconds.setChecked(clockView.settings.showSeconds);
		showSeconds.setOnCheckedChangeListener(new ClockSwitchListener(this, 1));

		CheckBox showGlow = findViewById(R.id.show_glow);
		showGlow.setChecked(clockView.settings.showGlow);
		showGlow.setOnCheckedChangeListener(new ClockSwitchListener(this, 2));

		CheckBox threeD = findViewById(R.id.threeD);
		threeD.setChecked(clockView.settings.threeDEnabled);
		threeD.setOnCheckedChangeListener(new ClockSwitchListener(this, 3));

		CheckBox showDate = findViewById(R.id.show_date);
		showDate.setChecked(clockView.settings.showDate);
		showDate.setOnCheckedChangeListener(new ClockSwitchListener(this, 4));

		CheckBox showDayOfWeek = findViewById(R.id.show_day_of_week);
		showDayOfWeek.setChecked(clockView.settings.showDayOfWeek);
		showDayOfWeek.setOnCheckedChangeListener(new ClockSwitchListener(this, 5));

		CheckBox showBattery = findViewById(R.id.show_battery);
		showBattery.setChecked(clockView.settings.showBattery);
		showBattery.setOnCheckedChangeListener(new ClockSwitchListener(this, 6));

		CheckBox showLeadZero = findViewById(R.id.show_lead_zero);
		showLeadZero.setChecked(clockView.settings.showLeadZero);
		showLeadZero.setOnCheckedChangeListener(new ClockSwitchListener(this, 7));
		// Replaces the layout's label with a sample time whose leading zero is bold, showing what
		// the option adds.
		showLeadZero.setText(Html.fromHtml("<b>0</b>0:00"));

		CheckBox shadow = findViewById(R.id.shadow);
		shadow.setChecked(clockView.settings.shadow);
		shadow.setOnCheckedChangeListener(new ClockSwitchListener(this, 8));
		// The shadow box is hidden, but its value is still written in onClick.
		shadow.setVisibility(View.GONE);

		CheckBox longDateFormat = findViewById(R.id.long_date_format);
		longDateFormat.setChecked(clockView.settings.longDateFormat);
		longDateFormat.setOnCheckedChangeListener(new ClockSwitchListener(this, 9));

		CheckBox showNextAlarm = findViewById(R.id.show_next_alarm);
		showNextAlarm.setChecked(clockView.settings.showNextAlarm);
		showNextAlarm.setOnCheckedChangeListener(new ClockSwitchListener(this, 0));

		SeekBar seekBarBackAlpha = findViewById(R.id.back_alpha);
		seekBarBackAlpha.setProgress(clockView.settings.backAlpha);
		seekBarBackAlpha.setOnSeekBarChangeListener(new ClockSeekBarListener(this, 3));

		// Runs once here with the loaded values. Later changes depend on the listeners.
		updateEnabledStates();
	}

	public void onClick(View v) {
		if (v.getId() == R.id.ok) {
			SharedPreferences.Editor sharedPrefEditor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
			sharedPrefEditor.putBoolean("show_seconds", clockView.settings.showSeconds);
			sharedPrefEditor.putBoolean("show_glow", clockView.settings.showGlow);
			sharedPrefEditor.putBoolean("threeD", clockView.settings.threeDEnabled);
			sharedPrefEditor.putBoolean("show_date", clockView.settings.showDate);
			sharedPrefEditor.putBoolean("show_day_of_week", clockView.settings.showDayOfWeek);
			sharedPrefEditor.putBoolean("show_battery", clockView.settings.showBattery);
			sharedPrefEditor.putBoolean("show_lead_zero", clockView.settings.showLeadZero);
			sharedPrefEditor.putBoolean("shadow", clockView.settings.shadow);
			sharedPrefEditor.putBoolean("long_date_format", clockView.settings.longDateFormat);
			sharedPrefEditor.putBoolean("show_next_alarm", clockView.settings.showNextAlarm);
			sharedPrefEditor.putInt("back_alpha", clockView.settings.backAlpha);
			sharedPrefEditor.apply();
			// Widgets are refreshed after the preferences are applied, so they can read the new
			// values.
			AppUtils.updateWidgets(this, 0);
			AdsHelper.showInterstitial(this);
			finish();
		}
	}
}
