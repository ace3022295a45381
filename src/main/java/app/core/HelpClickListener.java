/*
 * Click listener that opens WidgetHelp from ActivityHelp, whichever view was clicked.
 */
package app.core;

import android.content.Intent;
import android.view.View;

import style_7.digitalclocklivewallpaper_7pro.ActivityHelp;
import style_7.digitalclocklivewallpaper_7pro.WidgetHelp;

public final class HelpClickListener implements View.OnClickListener {

    public final ActivityHelp activity;

    public HelpClickListener(ActivityHelp activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, WidgetHelp.class));
    }
}
