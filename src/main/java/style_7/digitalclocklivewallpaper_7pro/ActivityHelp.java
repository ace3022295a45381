/*
 * Shows the help screen with an up arrow that closes it, and wires the widget-help button to a
 * HelpClickListener holding this activity.
 */
package style_7.digitalclocklivewallpaper_7pro;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

import com.velnelin.digitalclocklivewallpaper_7.R;

import app.core.HelpClickListener;

/**
 * The app's help text. Its button opens WidgetHelp.
 */
public class ActivityHelp extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);
        findViewById(R.id.widget_help).setOnClickListener(new HelpClickListener(this));
        android.app.ActionBar actionBar = getActionBar();
        // getActionBar returns null under themes without an action bar, so the up arrow is enabled
        // only when one exists.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is the up arrow. Finishing returns to the screen that opened help, and
        // every other item gets the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
