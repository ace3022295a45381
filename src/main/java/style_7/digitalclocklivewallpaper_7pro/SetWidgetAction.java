/*
 * Screen for choosing the widget action, stored as the index of the chosen radio button under the
 * "widget_action" key in the default shared preferences. onCreate loads the saved index into
 * options and checks that button. The listener tracks the current choice in options.w. Only the OK
 * button writes that value back.
 */
package style_7.digitalclocklivewallpaper_7pro;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import c.a.d;
import c.a.e;

import com.velnelin.digitalclocklivewallpaper_7.R;

public class SetWidgetAction extends Activity {
    public void onClick(View v) {
        // Other clicks do nothing, so closing the screen without OK keeps the old preference.
        if (v.getId() == R.id.ok) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
            editor.putInt("widget_action", this.options.w);
            editor.apply();
            e.b.a = -1;
            finish();
        }
    }

    
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.set_widget_action);
        super.onCreate(savedInstanceState);
        // options.w must be loaded here because it is used below as the child index to check.
        this.options.a(PreferenceManager.getDefaultSharedPreferences(this), this);
        RadioGroup rg = (RadioGroup) findViewById(R.id.rg);
        // Below API 19 the third choice (index 2) cannot be selected.
        if (Build.VERSION.SDK_INT < 19) {
            rg.getChildAt(2).setEnabled(false);
        }
        ((RadioButton) rg.getChildAt(this.options.w)).setChecked(true);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Stores the checked button's position in the group, not its view id, matching how
                // the index is restored above; checking the second button gives 1.
                SetWidgetAction.this.options.w = group.indexOfChild(group.findViewById(checkedId));
            }
        });
    }

    public d options = new d();
}
