package style_7.digitalclocklivewallpaper_7pro;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

import com.velnelin.digitalclocklivewallpaper_7.R;

/**
 * Tells how to add the clock widget from the home screen, for devices where pinning isn't offered.
 */
public class WidgetHelp extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_help);
        android.app.ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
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
