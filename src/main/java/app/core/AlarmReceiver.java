/*
 * Broadcast receiver that, for any intent it receives, hands the context to
 * BroadcastReceiverAlarm.scheduleNextAlarm.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import style_7.digitalclocklivewallpaper_7pro.BroadcastReceiverAlarm;

public final class AlarmReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        BroadcastReceiverAlarm.scheduleNextAlarm(context);
    }
}
