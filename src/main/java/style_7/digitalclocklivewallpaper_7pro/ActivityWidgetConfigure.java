/*
 * Configures one home-screen widget identified by the EXTRA_APPWIDGET_ID extra. Colour, font,
 * background alpha and alarm-app settings are loaded into clockView.settings from preference keys
 * suffixed with that id. The colour picker, font dialog, seek bar and checkbox edit those settings
 * live. OK writes them back under the same keys, returns the id with RESULT_OK and asks AppUtils
 * to redraw the widget.
 */
package style_7.digitalclocklivewallpaper_7pro;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velnelin.digitalclocklivewallpaper_7.R;

import app.core.AdsHelper;
import app.core.AppUtils;
import app.core.BaseClockActivity;
import app.core.ClockSeekBarListener;
import app.core.ClockSettings;
import app.core.ColorPickerDialog;
import app.core.DialogClickListener;
import app.core.TopmostSwitchListener;
import app.core.ValuesListener;
import app.core.WidgetConfigureClickListener;

public class ActivityWidgetConfigure extends BaseClockActivity implements ValuesListener {
   /**
    * 0 equals AppWidgetManager.INVALID_APPWIDGET_ID, so the screen counts as unconfigured until a
    * real id arrives.
    */
   public int appWidgetId = 0;

   /**
    * Called with the colour button's id as requestCode. The color_1 case sets both colours because
    * the color_2 button is hidden. captureSnapshot runs before the settings change.
    */
   public final void onValuesChanged(int requestCode, int value) {
      this.captureSnapshot();
      switch(requestCode) {
      case R.id.color_1:
         this.clockView.settings.color1 = value;
         this.clockView.settings.color2 = value;
         break;
      case R.id.color_2:
         this.clockView.settings.color2 = value;
      }

      this.startFadeAnimation();
      this.setButtonColor(R.id.color_1, this.clockView.settings.color1);
      this.setButtonColor(R.id.color_2, this.clockView.settings.color2);
      this.startFadeAnimation();
   }

   public final int getLayoutId() {
      return R.layout.widget_configure;
   }

   /**
    * Color.BLACK is 0xFF000000, so the OR makes the tint opaque, e.g. 0x00336699 becomes 0xFF336699.
    */
   public final void setButtonColor(int id, int color) {
      // A relative compound drawable array has four slots (start, top, end, bottom), and unset
      // sides are null. SRC_IN paints the colour inside each drawable's shape.
      for(Drawable drawable : ((Button)this.findViewById(id)).getCompoundDrawablesRelative()) {
         if (drawable != null) {
            drawable.setColorFilter(new PorterDuffColorFilter(Color.BLACK | color, PorterDuff.Mode.SRC_IN));
         }
      }

   }

   public final void showColorPicker(int id, int title, int color) {
      ColorPickerDialog colorPickerDialog = new ColorPickerDialog();
      Bundle args = new Bundle();
      args.putString("title", this.getString(title));
      args.putInt("color", color);
      // The button id goes in as request_code, and onValuesChanged switches on the same ids.
      args.putInt("request_code", id);
      colorPickerDialog.setArguments(args);
      colorPickerDialog.show(this.getFragmentManager(), "color");
   }

   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Intent intent = this.getIntent();
      Bundle extras = intent.getExtras();
      if (extras != null) {
         this.appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
      }

      // finish() does not return, so the rest of onCreate still runs for an invalid id.
      if (this.appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
         AdsHelper.showInterstitial(this);
         this.finish();
      }

      AdsHelper.loadBannerAd(this.findViewById(R.id.yandex_view), true);
      ((Button)this.findViewById(R.id.color_1)).setText(this.getString(R.string.color) + " 1");
      ((Button)this.findViewById(R.id.color_2)).setText(this.getString(R.string.color) + " 2");
      // Only the first colour button stays visible, so the widget ends up with a single colour.
      this.findViewById(R.id.color_2).setVisibility(View.GONE);
      // Preferences are loaded only on a fresh start. After recreation the values already in
      // clockView.settings are kept.
      if (savedInstanceState == null) {
         SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
         // ORing with Color.BLACK forces full alpha, for example stored 0x00336699 becomes
         // 0xFF336699.
         this.clockView.settings.color1 = Color.BLACK | sp.getInt("widget_color_1" + this.appWidgetId, 0xFF00FF80);
         this.clockView.settings.color2 = Color.BLACK | sp.getInt("widget_color_2" + this.appWidgetId, Color.WHITE);
         // Overrides the loaded colour 2 with colour 1, so both colours match.
         this.clockView.settings.color2 = this.clockView.settings.color1;
         this.clockView.settings.fontIndex = sp.getInt("widget_font_index" + this.appWidgetId, 0);
         this.clockView.settings.backAlpha = sp.getInt("back_alpha" + this.appWidgetId, 255);
         this.clockView.settings.openAlarmApp = sp.getBoolean("open_alarm_app" + this.appWidgetId, false);
      }

      // These rendering values are forced on every start and are never saved.
      ClockSettings settings = this.clockView.settings;
      settings.backColor = 0;
      settings.showBattery = false;
      settings.showGlow = false;
      settings.threeDEnabled = false;
      settings.shadow = true;
      settings.size = 75;
      // Depends on fontIndex, so it must follow the preference load above.
      settings.typeface = ClockSettings.getTypefaceByIndex(this, settings.fontIndex);
      settings.textSize = 0.0F;
      SeekBar seekBar = this.findViewById(R.id.back_alpha);
      seekBar.setProgress(this.clockView.settings.backAlpha);
      seekBar.setOnSeekBarChangeListener(new ClockSeekBarListener(this, 0));
      CheckBox checkBox = this.findViewById(R.id.open_inbuilt_alarm_app);
      checkBox.setChecked(this.clockView.settings.openAlarmApp);
      checkBox.setOnCheckedChangeListener(new TopmostSwitchListener(this, 0));
      ((TextView)this.findViewById(R.id.font)).setTypeface(ClockSettings.getTypefaceByIndex(this, this.clockView.settings.fontIndex));
      this.setButtonColor(R.id.color_1, this.clockView.settings.color1);
      this.setButtonColor(R.id.color_2, this.clockView.settings.color2);
   }

   public void onClick(View v) {
      switch(v.getId()) {
      case R.id.color_1:
         this.showColorPicker(v.getId(), R.string.pref_color_1, this.clockView.settings.color1);
         break;
      case R.id.color_2:
         this.showColorPicker(v.getId(), R.string.pref_color_2, this.clockView.settings.color2);
         break;
      case R.id.ok:
         Intent intent = new Intent();
         intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, this.appWidgetId);
         // Returning RESULT_OK with the widget id tells the widget host that configuration
         // succeeded.
         this.setResult(Activity.RESULT_OK, intent);
         SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext()).edit();
         // Keys carry the widget id, so each widget keeps its own settings, for example
         // "widget_color_15" for widget 15.
         editor.putInt("widget_color_1" + this.appWidgetId, this.clockView.settings.color1);
         editor.putInt("widget_color_2" + this.appWidgetId, this.clockView.settings.color2);
         editor.putInt("widget_font_index" + this.appWidgetId, this.clockView.settings.fontIndex);
         editor.putInt("back_alpha" + this.appWidgetId, this.clockView.settings.backAlpha);
         editor.putBoolean("open_alarm_app" + this.appWidgetId, this.clockView.settings.openAlarmApp);
         editor.apply();
         AdsHelper.showInterstitial(this);
         // Runs after apply, which has already put the new values into the in-memory preferences.
         AppUtils.updateWidgets(this, this.appWidgetId);
         this.finish();
      }

   }

   public void onClickFont(View v) {
      // The clicked view is replaced by a freshly inflated dialog layout, which the OK listener
      // later reads.
      v = this.getLayoutInflater().inflate(R.layout.widget_font, null);
      RadioGroup rg = v.findViewById(R.id.rg);
      RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(
              RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);

      // Builds one sample row for each font index from 0 to 5, each showing all the digits.
      for(int i = 0; i < 6; ++i) {
         RadioButton rb = new RadioButton(v.getContext());
         rb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32.0F);
         rb.setTypeface(ClockSettings.getTypefaceByIndex(this, i));
         rb.setText("01234:56789");
         rb.setMaxLines(1);
         rg.addView(rb, lp);
         if (i == this.clockView.settings.fontIndex) {
            // check runs after addView, because the group assigns a generated id to a button that
            // has none when it is added.
            rg.check(rb.getId());
         }
      }

      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle(R.string.font);
      builder.setCancelable(true);
      builder.setView(v)
              .setPositiveButton(android.R.string.ok,new WidgetConfigureClickListener(this, v))
              .setNegativeButton(android.R.string.cancel, new DialogClickListener(0, this));
      builder.create().show();
   }
}
