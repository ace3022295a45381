/*
 * A preference row with three seek bars that edit the red, green and blue parts of an opaque
 * color, stored as an int under the preference key. Binding reads the stored color, falling back
 * to the hex default in the summary. It then sets the bars and paints the swatch from them. Every
 * bar change writes the combined color back and repaints the swatch.
 */
package com.velnelin.digitalclocklivewallpaper_7;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

public class PreferenceColor  extends Preference implements
		SeekBar.OnSeekBarChangeListener {

    public PreferenceColor(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    public void onBindView(View view) {
        super.onBindView(view);

        TextView tw = (TextView)view.findViewById(R.id.title);
        tw.setText(getTitle());

        // The summary holds the default color as a hex string
        int iColor = Integer.parseInt(getSummary().toString(), 16);
        SharedPreferences options = getSharedPreferences();
        // A saved value wins over the summary default; with summary "ff0000" and nothing saved,
        // red starts at 255 and green and blue at 0.
        iColor = options.getInt(getKey(), iColor);

        seekBarR = (SeekBar)view.findViewById(R.id.seekBarR);
        seekBarR.setProgress(Color.red(iColor));

        seekBarG = (SeekBar)view.findViewById(R.id.seekBarG);
        seekBarG.setProgress(Color.green(iColor));

        seekBarB = (SeekBar)view.findViewById(R.id.seekBarB);
        seekBarB.setProgress(Color.blue(iColor));

        this.tw = (TextView)view.findViewById(R.id.textView);
        UpdateColor();

        // Listeners are attached last because onProgressChanged reads all three bars and the
        // swatch, which must already be found.
        seekBarR.setOnSeekBarChangeListener(this);
        seekBarG.setOnSeekBarChangeListener(this);
        seekBarB.setOnSeekBarChangeListener(this);
	}

	@Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Each progress change commits at once, whether it came from the user or from code.
        SharedPreferences.Editor options = getEditor();
		options.putInt(getKey(), GetColor());
		options.commit();

        UpdateColor();
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
	
	public int GetColor(){
		// Alpha is fixed at 255, so bars at 18, 52 and 86 give 0xFF123456.
		return Color.argb(255, seekBarR.getProgress(), seekBarG.getProgress(), seekBarB.getProgress());
	}

    public void UpdateColor(){
        tw.setBackgroundColor(GetColor());
    }

	/**
	 * Set in onBindView and read by the listener and GetColor, so those calls need a prior bind.
	 */
	SeekBar seekBarR, seekBarG, seekBarB;
    TextView tw;
}
