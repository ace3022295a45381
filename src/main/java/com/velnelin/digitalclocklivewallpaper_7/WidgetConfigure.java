/*
 * Runs the screen shown when a clock widget is placed. The user picks a font from sample radio
 * buttons and chooses whether to show the date, and onClickOk stores both under this widget's id
 * and confirms placement. It also loads a banner ad, keeps one interstitial ad loaded across
 * instances, and offers buttons that open store pages for related packages.
 */
package com.velnelin.digitalclocklivewallpaper_7;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class WidgetConfigure extends Activity
{
	public int widgetID = AppWidgetManager.INVALID_APPWIDGET_ID;
	static InterstitialAd interstitialAd;
	RadioGroup rg;
	
	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		setContentView(R.layout.widget_configure);
		// The result starts as cancelled, so leaving without pressing OK makes the launcher drop
		// the widget.
		setResult(RESULT_CANCELED);
		
		// извлекаем ID конфигурируемого виджета
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null)
		{
			widgetID = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
		}

		// и проверяем его корректность
		if (widgetID == AppWidgetManager.INVALID_APPWIDGET_ID)
		{
			finish();
		}

		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		
		// Start loading the ad in the background.
		mAdView.loadAd(adRequest);

		LayoutParams l = new RadioGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);		
		rg = (RadioGroup) findViewById(R.id.radio_group);
		for (int i = 0; i < MyWallpaperService.typeface_max; i++)
		{
			RadioButton rb = new RadioButton (getApplicationContext());
			// Button ids are 100 plus the font index, and the first font starts checked, so
			// onClickOk recovers the index by subtraction, e.g. id 103 gives font 3.
			rb.setId(100 + i);
			rb.setTextSize(TypedValue.COMPLEX_UNIT_PX, rb.getTextSize() * 1.25f);
			rb.setChecked(i == 0);
			rb.setTypeface(MyWallpaperService.GetTypeface(i));
			rb.setText("01234:56789");
			rg.addView(rb, l);
		}
		
		// The interstitial is static and created once, then reloaded after each close so one is
		// ready for the next configuration.
		if (interstitialAd == null)
		{
			interstitialAd = new InterstitialAd(getApplicationContext());
			interstitialAd.setAdUnitId(getString(R.string.adUnitId_interstitial));
			interstitialAd.loadAd(new AdRequest.Builder().build());
			interstitialAd.setAdListener(new AdListener()
			{
				@Override
				public void onAdClosed()
				{
					interstitialAd.loadAd(new AdRequest.Builder().build());
				}
			});
		}
	}
	
	public void onClickPro(View v)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=" + getString(R.string.pro_version_pack)));
		startActivity(intent);
	}

	public void onClickAw(View v)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=" + getString(R.string.android_wear_pack)));
		startActivity(intent);
	}

	public void onClickAds(View v)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=" + getString(R.string.pack_ads)));
		startActivity(intent);
	}

	public void onClickOk(View v)
	{
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		Editor editor = pref.edit();
		
		int font_index = rg.getCheckedRadioButtonId() - 100;
		editor.putInt("font_index" + widgetID, font_index);
		// Widget redraws only when the minute changes, so resetting last_min to -1 makes the next
		// one-second alarm tick draw the new settings.
		editor.putInt("last_min" + widgetID, -1);
		
		CheckBox chb = (CheckBox) findViewById(R.id.show_date);
		editor.putBoolean("show_date" + widgetID, chb.isChecked());
		editor.commit();
		
		// Положительный ответ
		Intent resultValue = new Intent();
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetID);
		setResult(RESULT_OK, resultValue);
		
		// This broadcast reaches Widget.onUpdate, which only calls super, so the visible redraw
		// comes from the alarm path.
		Intent updateIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE, null, this, Widget.class);
		int[] ids = { widgetID };
		updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
		sendBroadcast(updateIntent);
		
		// The ad is shown only if already loaded, and the activity finishes either way.
		if (interstitialAd.isLoaded())
		{
			interstitialAd.show();
		}
		finish();
	}
}
