/*
 * Shows the widget options screen and saves them. onCreate loads the stored options into the
 * settings object, then shows them in two checkboxes and a radio group. The listeners change only
 * the settings fields r, s and A. Those fields are written to the default shared preferences when
 * the OK button is pressed, and then g.a() runs and the activity closes.
 */
package style_7.digitalclocklivewallpaper_7pro;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.AlarmClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import c.a.f;
import c.a.g;

import com.velnelin.digitalclocklivewallpaper_7.R;

public class SetWidget extends Activity {


    /**
     * Filled from preferences in onCreate and changed by the listeners. Nothing is saved until the
     * OK case in onClick.
     */
    public f settings = new f();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.set_widget);


        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // This must run before the views below read r, s and A.
        settings.a(prefs,this);


        CheckBox sw = (CheckBox) findViewById(R.id.show_seconds);
        sw.setChecked(settings.r);

        sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The change stays in memory only. Leaving without OK drops it.
                settings.r = isChecked;

            }
        });

        sw = (CheckBox) findViewById(R.id.show_widget_border);
        sw.setChecked(settings.s);

        sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                settings.s = isChecked;

            }
        });



        // A is used as a child position, so it must lie within the group's child count.
        RadioGroup rg = (RadioGroup) findViewById(R.id.rg);
        ((RadioButton) rg.getChildAt(settings.A)).setChecked(true);


        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View radioButton = group.findViewById(checkedId);
                // The button's position is stored, not its view id, so the button order in the
                // layout sets the value. For example, the third button stores 2.
                int index = group.indexOfChild(radioButton);


                settings.A = index;
            }
        });


        // The "show alarms" action is only offered when the system can handle it
        ComponentName sender = new Intent(AlarmClock.ACTION_SHOW_ALARMS).resolveActivity(getPackageManager());
        // The check stops early, so below API 19 the third option is disabled whatever
        // resolveActivity returned.
        if (Build.VERSION.SDK_INT < 19 || sender==null) {
            rg.getChildAt(2).setEnabled(false);
        }


    }



    public void onClick(View v) {
        // Any id not listed falls to default and does nothing.
        switch (v.getId()) {
            case R.id.info: {
                Intent i = new Intent(
                        android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The "package:" URI opens this app's own details page.
                i.setData(Uri.parse("package:" + this.getPackageName()));
                startActivity(i);

                break;
            }
            case R.id.widget_help: {
                Intent intent = new Intent(this, WidgetHelp.class);
                startActivity(intent);
                break;
            }
            case R.id.ok: {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

                // apply() writes in the background. These keys must match what the preferences
                // loader reads.
                prefs.edit().putBoolean("show_seconds_widget", settings.r).putBoolean("show_widget_border", settings.s).putInt("widget_action", settings.A).apply();

               g.a();
                this.finish();
                break;
            }

            default: {
                break;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.help, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Every other item also returns true, so it counts as handled.
        if (id == R.id.widget_help) {
            Intent intent = new Intent(this, WidgetHelp.class);
            startActivity(intent);
            return true;
        }

        return true;
    }
}
