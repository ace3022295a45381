/*
 * Sets up process-wide state when the app's main process starts. It detects live wallpaper and
 * widget support, starts the ads SDK and the text-to-speech engine, and registers a receiver for
 * system time changes. It then restores saved reminders into the shared list and schedules the
 * next reminder alarm. Any other process of the package skips all of this.
 */
package style_7.digitalclocklivewallpaper_7pro;

import android.app.ActivityManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.text.format.DateFormat;
import android.widget.Toast;

import com.yandex.mobile.ads.common.MobileAds;

import task.DelayedTask;

import java.util.ArrayList;

import app.core.AlarmReceiver;
import app.core.ClockItem;
import app.core.ClockSettings;
import app.core.SpeechState;
import app.core.TtsInitListener;

import app.certs.AdLoadListener;

public class ApplicationMy extends Application {

    /**
     * Stays false below API 26 or when the device has no app widget feature.
     */
    public static boolean pinWidgetSupported;

    /**
     * Device feature flags filled in by the main process in onCreate; false before that.
     */
    public static boolean hasLiveWallpaper;
    public static boolean hasAppWidgets;

    @Override
    public final void onCreate() {
        super.onCreate();
        // Before API 28 the process name is found by matching this pid among the running
        // processes; from 28 on it comes straight from the platform. Only the process named like
        // the package runs the setup.
        String currentProcessName = getPackageName();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            int pid = android.os.Process.myPid();
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
                if (processInfo.pid == pid) {
                    currentProcessName = processInfo.processName;
                    break;
                }
            }
        } else {
            currentProcessName = Application.getProcessName();
        }
        if (getPackageName().equals(currentProcessName)) {
            MobileAds.setUserConsent(true);
            MobileAds.initialize(this, new AdLoadListener(this));
            hasLiveWallpaper = getPackageManager().hasSystemFeature(PackageManager.FEATURE_LIVE_WALLPAPER);
            hasAppWidgets = getPackageManager().hasSystemFeature(PackageManager.FEATURE_APP_WIDGETS);
            if (hasAppWidgets && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Main offers to pin the widget only where the launcher supports it.
                pinWidgetSupported = AppWidgetManager.getInstance(this).isRequestPinAppWidgetSupported();
                new Thread(new DelayedTask(13, this)).start();
            }
            // If the engine cannot be created, a toast reports it and SpeechState.tts is left
            // unset.
            try {
                SpeechState.tts = new TextToSpeech(this, new TtsInitListener(this));
            } catch (Exception ignored) {
                Toast.makeText(this, "Text to speech module is not exists!", Toast.LENGTH_SHORT).show();
            }
            // Registered for the process lifetime and kept in SpeechState; the filter holds only
            // the time-changed action.
            SpeechState.receiver = new AlarmReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
            registerReceiver(SpeechState.receiver, intentFilter);
            // Whether the system used the 24-hour format at startup; spoken times follow it.
            ClockSettings.is24HourFormat = DateFormat.is24HourFormat(this);
            // Restored reminders are appended to the shared static list that scheduleNextAlarm
            // reads.
            ArrayList<ClockItem> reminders = ActivityReminders.reminders;
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
            // Reminders are restored from keys indexed 0..count-1. A missing entry is enabled at
            // 07:00 with empty text.
            int count = sharedPref.getInt("reminders", 0);
            for (int i = 0; i < count; i++) {
                ClockItem clockItem = new ClockItem();
                clockItem.enabled = sharedPref.getBoolean("on" + i, true);
                clockItem.hour = sharedPref.getInt("hour" + i, 7);
                clockItem.minute = sharedPref.getInt("min" + i, 0);
                clockItem.name = sharedPref.getString("text" + i, "");
                ActivityReminders.reminders.add(clockItem);
            }
            // Must run after the reminders are loaded, since scheduling picks from that list; with
            // no reminders it only cancels any pending alarm.
            BroadcastReceiverAlarm.scheduleNextAlarm(getApplicationContext());
        }
    }

}
