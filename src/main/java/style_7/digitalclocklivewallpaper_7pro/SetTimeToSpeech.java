/*
 * Settings for speaking the time: double-tap trigger, vibration and high volume. Three checkboxes
 * feed TimeToSpeechSwitchListener with codes 0 to 2. The menu opens the system text-to-speech
 * settings or speaks a test. OK saves the three booleans, calls SpeechState.applySettings and
 * closes.
 */
package style_7.digitalclocklivewallpaper_7pro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;

import com.velnelin.digitalclocklivewallpaper_7.R;

import app.core.AdsHelper;
import app.core.BaseClockActivity;
import app.core.SpeakTimeTask;
import app.core.SpeechState;
import app.core.TimeToSpeechSwitchListener;

public class SetTimeToSpeech extends BaseClockActivity {

	@Override
	public int getLayoutId() {
		return R.layout.set_time_to_speech;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		CheckBox ttsDoubleTap = findViewById(R.id.tts_double_tap);
		ttsDoubleTap.setChecked(clockView.settings.ttsDoubleTap);
		ttsDoubleTap.setOnCheckedChangeListener(new TimeToSpeechSwitchListener(this, 0));

		CheckBox ttsVibrate = findViewById(R.id.tts_vibrate);
		ttsVibrate.setChecked(clockView.settings.ttsVibrate);
		ttsVibrate.setOnCheckedChangeListener(new TimeToSpeechSwitchListener(this, 1));

		CheckBox prefHighSoundVolume = findViewById(R.id.high_sound_volume);
		prefHighSoundVolume.setChecked(clockView.settings.ttsHighSoundVolume);
		prefHighSoundVolume.setOnCheckedChangeListener(new TimeToSpeechSwitchListener(this, 2));
		// getSystemService is looked up after the listeners are attached.
		Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// The vibrate box is enabled only on devices that report a vibrator.
		ttsVibrate.setEnabled(v.hasVibrator());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.tts, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.settings) {
			Intent intent = new Intent();
			// The resolveActivity check avoids an ActivityNotFoundException on devices with no
			// activity for this settings action.
			intent.setAction("com.android.settings.TTS_SETTINGS");
			// NEW_TASK starts the system settings in its own task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (intent.resolveActivity(getPackageManager()) != null) {
				startActivity(intent);
			}
		} else if (id == R.id.test) {
			// Runs on a background thread with the in-memory vibrate choice, so it can be tried
			// before OK saves it.
			new Thread(new SpeakTimeTask(this, "", clockView.settings.ttsVibrate)).start();
		}
		// Both handled items still fall through to the superclass result instead of returning
		// true.
		return super.onOptionsItemSelected(item);
	}

	public void onClick(View v) {
		if (v.getId() == R.id.ok) {
			SharedPreferences.Editor sharedPrefEditor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
			sharedPrefEditor.putBoolean("tts_double_tap", clockView.settings.ttsDoubleTap);
			sharedPrefEditor.putBoolean("tts_vibrate", clockView.settings.ttsVibrate);
			sharedPrefEditor.putBoolean("tts_high_sound_volume", clockView.settings.ttsHighSoundVolume);

			sharedPrefEditor.apply();
			// Called after apply(), which updates the in-memory preferences immediately, so the
			// new values are visible to it.
			SpeechState.applySettings(this);
			AdsHelper.showInterstitial(this);
			finish();
		}
	}
}
