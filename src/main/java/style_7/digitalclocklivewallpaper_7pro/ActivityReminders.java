/*
 * Shows the shared reminder list and saves it to preferences. The static list is the single copy
 * used by both this screen and ActivityReminderAdd. When the add/edit screen returns RESULT_OK,
 * the list view is refreshed and the whole list is written out, then BroadcastReceiverAlarm
 * schedules the next alarm.
 */
package style_7.digitalclocklivewallpaper_7pro;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnelin.digitalclocklivewallpaper_7.R;

import java.util.ArrayList;

import app.core.ReminderSwipeCallback;
import app.core.AdsHelper;
import app.core.ReminderAdapter;
import app.core.ClockItem;

public class ActivityReminders extends Activity {
   /**
    * Static, so its contents outlive this activity and are edited directly by ActivityReminderAdd
    * and by the adapter.
    */
   public static final ArrayList reminders = new ArrayList();
   public ReminderAdapter adapter;

   /**
    * Writes the count under "reminders", then per-index keys such as "on0", "hour0", "min0" and
    * "text0". Positions follow the current sorted order, so each save rewrites every entry.
    */
   public static void saveReminders(Context context) {
      SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
      ArrayList list = reminders;
      editor.putInt("reminders", list.size());

      for(int i = 0; i < list.size(); ++i) {
         ClockItem item = (ClockItem)list.get(i);
         editor.putBoolean("on" + i, item.enabled);
         editor.putInt("hour" + i, item.hour);
         editor.putInt("min" + i, item.minute);
         editor.putString("text" + i, item.name);
      }

      editor.apply();
      // Scheduling runs right after apply, which queues the disk write and returns at once; the
      // in-memory preferences already hold the new values.
      BroadcastReceiverAlarm.scheduleNextAlarm(context);
   }

   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.reminders);
      RecyclerView rv = findViewById(R.id.rv);
      ReminderAdapter listAdapter = new ReminderAdapter();
      listAdapter.activity = this;
      // The adapter shares the same list object, so a notifyDataSetChanged call is enough to show
      // edits.
      listAdapter.reminders = reminders;
      this.adapter = listAdapter;
      rv.setAdapter(listAdapter);
      rv.setLayoutManager(new LinearLayoutManager(this));

      // attach the swipe helper to the list
      new ItemTouchHelper(new ReminderSwipeCallback(this)).attachToRecyclerView(rv);

      ActionBar actionBar = this.getActionBar();
      if (actionBar != null) {
         actionBar.setDisplayHomeAsUpEnabled(true);
      }

      AdsHelper.loadBannerAd(this.findViewById(R.id.yandex_view), false);
   }

   public final void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // A cancelled or back-pressed add/edit screen returns another result code and triggers no
      // save.
      if (resultCode == Activity.RESULT_OK) {
         this.adapter.notifyDataSetChanged();
         saveReminders(this);
      }

   }

   public void onClick(View v) {
      if (v.getId() == R.id.ok) {
         // Sends no "index" extra, so ActivityReminderAdd opens in add mode.
         this.startActivityForResult(new Intent(this, ActivityReminderAdd.class), 0);
      }

   }

   public final boolean onCreateOptionsMenu(Menu menu) {
      return true;
   }

   public final boolean onOptionsItemSelected(MenuItem item) {
      if (item.getItemId() == android.R.id.home) {
         this.finish();
      }

      return true;
   }
}
