/*
 * Configures an always-on-top clock with an on switch, a size slider and a background-alpha
 * slider. Unlike the other setting screens, it extends Activity directly and loads its own
 * ClockSettings object. Switch and sliders report to TopmostSwitchListener and
 * TopmostSeekBarListener. updateControls enables the size and alpha controls only while the switch
 * is on. While resumed, a ScreenStateReceiver listens for "UPDATE" broadcasts, and each resume
 * resyncs the switch from stored settings.
 */
package style_7.digitalclocklivewallpaper_7pro;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SeekBar;
import android.widget.Switch;

import com.velnelin.digitalclocklivewallpaper_7.R;

import app.core.AdsHelper;
import app.core.AppUtils;
import app.core.ClockSettings;
import app.core.CompatUtils;
import app.core.TopmostSeekBarListener;
import app.core.TopmostSwitchListener;

import receiver.ScreenStateReceiver;

public class SetTopmost extends Activity {
	/**
	 * These fields are assigned in onCreate and are null before it runs.
	 */
	public Switch onSwitch;
	public SeekBar sizeBar;
	public SeekBar alphaBar;
	public SharedPreferences prefs;
	public final ScreenStateReceiver updateReceiver = new ScreenStateReceiver(6, this);

	/**
	 * Both sliders and their labels follow the switch, so turning it off greys out all four.
	 */
	public void updateControls() {
		sizeBar.setEnabled(onSwitch.isChecked());
		findViewById(R.id.tv_size).setEnabled(onSwitch.isChecked());
		alphaBar.setEnabled(onSwitch.isChecked());
		findViewById(R.id.tv_back).setEnabled(onSwitch.isChecked());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// The one-time hint appears only on SDK 24 and up, and only once overlay permission has
		// been granted.
		if (Build.VERSION.SDK_INT >= 24 && Settings.canDrawOverlays(this)) {
			AppUtils.showOnceDialog(this, "quick_tile_hint");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_topmost);
		AdsHelper.loadBannerAd(findViewById(R.id.yandex_view), false);
		ClockSettings clockSettings = new ClockSettings();
		clockSettings.load(this, false);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		onSwitch = findViewById(R.id.on);
		onSwitch.setChecked(clockSettings.topmostOn);
		onSwitch.setOnCheckedChangeListener(new TopmostSwitchListener(this, 1));
		sizeBar = findViewById(R.id.size);
		// Progress is size minus 48, so the slider covers sizes 48 to 256. A size of 100 shows as
		// progress 52.
		sizeBar.setMax(256 - 48);
		sizeBar.setProgress(clockSettings.topmostSize - 48);
		sizeBar.setOnSeekBarChangeListener(new TopmostSeekBarListener(this, 0));
		alphaBar = findViewById(R.id.back_alpha);
		// Topmost alpha is read from its own key, defaulting to 255, and overwrites backAlpha only
		// in this local object.
		clockSettings.backAlpha = prefs.getInt("back_alpha_topmost", 255);
		alphaBar.setProgress(clockSettings.backAlpha);
		alphaBar.setOnSeekBarChangeListener(new TopmostSeekBarListener(this, 1));
		updateControls();
		android.app.ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true with no menu inflated.
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (Build.VERSION.SDK_INT >= 33) {
			CompatUtils.registerTopmostReceiver(this, updateReceiver, new IntentFilter("UPDATE"));
		} else {
			registerReceiver(updateReceiver, new IntentFilter("UPDATE"));
		}
		// A fresh load picks up any change to the on state made elsewhere while the screen was
		// paused.
		ClockSettings clockSettings = new ClockSettings();
		clockSettings.load(this, false);
		onSwitch.setChecked(clockSettings.topmostOn);
	}

	@Override
	public void onPause() {
		super.onPause();
		// This unregister must match the registration done in onResume.
		unregisterReceiver(updateReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
