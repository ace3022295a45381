/*
 * Edits the night-mode options: night mode itself, random position, and an always-on-display
 * brightness override with its level. It also shows whether the app is an active device
 * administrator. Checkboxes and the slider report to NightModeSwitchListener and
 * ClockSeekBarListener with distinct codes, and OK stores four values in the app preferences. A
 * ScreenStateReceiver listens for "ADMIN_UPDATE" only while the screen is resumed, registered in
 * onResume and unregistered in onPause.
 */
package style_7.digitalclocklivewallpaper_7pro;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velnelin.digitalclocklivewallpaper_7.R;

import app.core.AdsHelper;
import app.core.AppUtils;
import app.core.BaseClockActivity;
import app.core.ClockSeekBarListener;
import app.core.CompatUtils;
import app.core.NightModeSwitchListener;

import receiver.ScreenStateReceiver;

public class SetNightMode extends BaseClockActivity {
	public final ScreenStateReceiver updateReceiver = new ScreenStateReceiver(5, this);

	@Override
	public int getLayoutId() {
		return R.layout.set_night_mode;
	}

	/**
	 * Static so any Context can ask whether the BroadcastReceiverDeviceAdmin component is
	 * currently an active device admin.
	 */
	public static boolean isAdminActive(Context context) {
		DevicePolicyManager devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
		return devicePolicyManager.isAdminActive(new ComponentName(context, BroadcastReceiverDeviceAdmin.class));
	}

	/**
	 * The level is cast to float before dividing, so 40 becomes 0.4f; 100 gives full brightness.
	 * When the override is off, -1f tells the window to follow the system brightness.
	 */
	public void applyBrightness() {
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.screenBrightness = (clockView.settings.brightnessAod) ?
														(float) clockView.settings.brightnessAodLevel / 100 : -1f;
		getWindow().setAttributes(layoutParams);
	}

	/**
	 * INVISIBLE rather than GONE keeps the note's space in the layout whether or not admin is
	 * active.
	 */
	public void refreshAdminState() {
		boolean isAdminActive = isAdminActive(this);
		CheckBox checkBox = findViewById(R.id.auto_block_screen);
		checkBox.setChecked(isAdminActive);
		findViewById(R.id.admin_on_note).setVisibility((isAdminActive) ? View.VISIBLE : View.INVISIBLE);
		findViewById(R.id.fake_auto_block_screen).setEnabled(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		CheckBox nightMode = findViewById(R.id.night_mode);
		nightMode.setChecked(clockView.settings.nightMode);
		// Each box is checked before its listener is attached, so setting the initial state fires
		// no callback.
		nightMode.setOnCheckedChangeListener(new NightModeSwitchListener(this, 0));

		CheckBox setRandomPosition = findViewById(R.id.set_random_position);
		setRandomPosition.setChecked(clockView.settings.randomPosition);
		setRandomPosition.setOnCheckedChangeListener(new NightModeSwitchListener(this, 1));

		CheckBox brightnessAod = findViewById(R.id.is_brightness_aod);
		brightnessAod.setChecked(clockView.settings.brightnessAod);
		brightnessAod.setOnCheckedChangeListener(new NightModeSwitchListener(this, 2));

		SeekBar seekBarBrightness = findViewById(R.id.brightness_aod);
		seekBarBrightness.setProgress(clockView.settings.brightnessAodLevel);
		seekBarBrightness.setOnSeekBarChangeListener(new ClockSeekBarListener(this, 2));

		CheckBox fakeAutoBlock = findViewById(R.id.fake_auto_block_screen);
		fakeAutoBlock.setOnCheckedChangeListener(new NightModeSwitchListener(this, 3));

		// The stored settings are reloaded, but the in-memory nightMode value is kept across the
		// reload before being applied and redrawn.
		boolean wasNightMode = clockView.settings.nightMode;
		clockView.settings.load(this, false);
		clockView.settings.nightMode = wasNightMode;
		clockView.settings.applyNightMode();
		clockView.invalidate();
		// In night mode the background image is fully hidden.
		findViewById(R.id.iv_back).setAlpha((clockView.settings.nightMode) ? 0f : 1f);
		// The brightness slider is usable only while the override checkbox is on.
		findViewById(R.id.brightness_aod).setEnabled(clockView.settings.brightnessAod);
		applyBrightness();
		TextView textView = findViewById(R.id.supported_modes);
		textView.setText(getString(R.string.full_screen) + ", " + getString(R.string.live_wallpaper) + ", " + getString(R.string.screen_saver));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// On return from another activity, the one-time note is shown only if admin is now active.
		if (isAdminActive(this)) {
			AppUtils.showOnceDialog(this, "admin_on_note");
		}
	}

	public void onClick(View v) {
		if (v.getId() == R.id.ok) {
			// Saves to AppUtils.getAppPreferences, not to the default shared preferences used by
			// the other setting screens.
			SharedPreferences.Editor sharedPrefEditor = AppUtils.getAppPreferences(this).edit();
			sharedPrefEditor.putBoolean("night_mode", clockView.settings.nightMode);
			sharedPrefEditor.putBoolean("set_random_position", clockView.settings.randomPosition);
			sharedPrefEditor.putBoolean("is_brightness_aod", clockView.settings.brightnessAod);
			sharedPrefEditor.putInt("brightness_aod", clockView.settings.brightnessAodLevel);
			sharedPrefEditor.apply();
			AdsHelper.showInterstitial(this);
			finish();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		unregisterReceiver(updateReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		// From SDK 33, registration goes through CompatUtils; older versions register directly.
		// Either way, it must stay paired with the unregister in onPause.
		if (Build.VERSION.SDK_INT >= 33) {
			CompatUtils.registerNightModeReceiver(this, updateReceiver, new IntentFilter("ADMIN_UPDATE"));
		} else {
			registerReceiver(updateReceiver, new IntentFilter("ADMIN_UPDATE"));
		}
		// Rechecked on every resume, so the checkbox and note reflect any admin change made while
		// this screen was in the background.
		refreshAdminState();
	}
}
