/*
 * Forwards every broadcast it receives, whatever its action, to e.b.b with the receiving context.
 */
package style_7.digitalclocklivewallpaper_7pro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import c.a.e;

public class WidgetBroadcastReceiver extends BroadcastReceiver {
    public void onReceive(Context context, Intent intent) {
        e.b.b(context);
    }
}
