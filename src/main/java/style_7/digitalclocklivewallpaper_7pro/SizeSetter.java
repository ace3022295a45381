/*
 * A full-screen activity for setting the clock's size and position against a ViewClock preview in
 * edit mode. A seek bar sets the size, and two buttons zero the vertical or horizontal offset.
 * While resumed, a timer redraws the preview every second. OK writes size, dx and dy to the
 * default preferences, calls ClockUpdater.update and closes the activity.
 */
package style_7.digitalclocklivewallpaper_7pro;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velnelin.digitalclocklivewallpaper_7.R;

import java.util.Timer;
import java.util.TimerTask;

public class SizeSetter extends Activity implements SeekBar.OnSeekBarChangeListener {

    Timer refreshTimer;
    ViewClock clockView;
    SeekBar seekBar;
    int sizeOffset;
    /**
     * Timer tasks run on a background thread, so the redraw is handed to the UI thread through
     * this runnable.
     */
    private Runnable refreshRunnable = new Runnable() {

        public void run() {
            clockView.invalidate();
        }

    };

    private void redrawClock() {
        runOnUiThread(refreshRunnable);
    }


    /**
     * Maps seek bar progress onto sizes that end at 100. With a max of 80 the offset is 20, so
     * progress 0 gives 20 and progress 80 gives 100.
     */
    int getSize() {
        return seekBar.getProgress() + sizeOffset;
    }

    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.center_vertical:
            clockView.state.dy = 0;
            clockView.invalidate();
            break;
        case R.id.center_horizontal:
            clockView.state.dx = 0;
            clockView.invalidate();
            break;
        case R.id.ok:
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("size", getSize());
            editor.putInt("dx", clockView.state.dx);
            editor.putInt("dy", clockView.state.dy);
            // Size and both offsets are saved together, then ClockUpdater is told before the
            // activity finishes.
            editor.apply();
            ClockUpdater.update();
            finish();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.size_setter);
        int clockSize = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("size", 95);
        clockView = ((ViewClock)findViewById(R.id.clock));
        clockView.editMode = true;
        seekBar = ((SeekBar)findViewById(R.id.seekBarSize));
        sizeOffset = 100 - seekBar.getMax();
        seekBar.setOnSeekBarChangeListener(this);
        // The listener is set first so that, when this changes the progress, onProgressChanged
        // copies the stored size into the preview. With the default of 95 and a max of 80,
        // progress is 75.
        seekBar.setProgress(clockSize - sizeOffset);
        findViewById(R.id.root).setBackgroundColor(clockView.state.backgroundColor);
        ((TextView)findViewById(R.id.align_help)).setTextColor(clockView.state.backgroundColor ^ 0xffffff);
        ClockUpdater.start(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A cancelled Timer cannot be scheduled again, so onResume creates a new one each time.
        refreshTimer.cancel();
        refreshTimer.purge();
        refreshTimer = null;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        clockView.state.size = getSize();
        // Reset cached layout values so the clock is measured again at the new size
        clockView.state.cachedTextSize = 0;
        clockView.state.cachedLayout = -1;
        clockView.invalidate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshTimer = new Timer();
        refreshTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                redrawClock();
            }
        }, 0, 1000);
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }

}
