/*
 * Implements a colour-picking preference dialog with red, green and blue seek bars, a preview
 * view, a row of fixed preset swatches and a row of shades built from a chosen preset. Swatches
 * are TextViews whose text holds their colour as a decimal int. onClick parses that text back and
 * passes it to SetColor, and every seek-bar change repaints the preview. The picked colour is
 * written under the preference key only when the dialog closes with a positive result.
 */
package com.velnelin.digitalclocklivewallpaper_7;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

// всплывающий диалог для выбора цвета
public class PreferenceColorDialog extends DialogPreference implements OnSeekBarChangeListener, View.OnClickListener
{
	SeekBar seekBarR, seekBarG, seekBarB;
	TextView tw;
	
	/**
	 * Preset swatches take ids below this value (999 down to 987 for the 13 presets), shade
	 * swatches this value plus their index, so onClick tells the rows apart by comparing with it.
	 */
	static final int gradient_id = 1000;
	static final int[] colors = {0xFF0000, 0xFF8000, 0xFFFF00, 0x80FF00, 0x00FF00, 0x00FF80, 0x00FFFF, 0x0080FF, 0x0000FF, 0x8000FF, 0xFF00FF, 0xFF0080, 0x808080};
	
	public PreferenceColorDialog(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	@Override
	public void onBindDialogView(View view)
	{
		super.onBindDialogView(view);
		
		SharedPreferences sp = getSharedPreferences();
		final int color = sp.getInt(getKey(), 0x00FF00);
		
		seekBarR = (SeekBar) view.findViewById(R.id.seekBarR);
		seekBarG = (SeekBar) view.findViewById(R.id.seekBarG);
		seekBarB = (SeekBar) view.findViewById(R.id.seekBarB);
		tw = (TextView) view.findViewById(R.id.textView);
		SetColor(color);
		seekBarR.setOnSeekBarChangeListener(this);
		seekBarG.setOnSeekBarChangeListener(this);
		seekBarB.setOnSeekBarChangeListener(this);
		
		Resources res=view.getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		// The swatch side is one fifteenth of the smaller display dimension.
		int size = (int) Math.min(dm.widthPixels, dm.heightPixels) / 15;
		
		LinearLayout ll = (LinearLayout) view.findViewById(R.id.preset);
		LinearLayout llg = (LinearLayout) view.findViewById(R.id.gradient);
		LayoutParams l = new RadioGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		for(int i=0; i<PreferenceColorDialog.colors.length; ++i)
		{
			TextView tv = new TextView(view.getContext());
			tv.setHeight(size);
			tv.setWidth(size);
			tv.setBackgroundColor(colors[i] | 0xff000000);
			// Presets carry no alpha bits, so this text colour is fully transparent and the
			// decimal label read by onClick stays hidden.
			tv.setTextColor(colors[i]);
			tv.setText(""+PreferenceColorDialog.colors[i]);
			tv.setId(gradient_id - i - 1);
			tv.setOnClickListener(this); 
			ll.addView(tv, l);
			
			tv = new TextView(view.getContext());
			tv.setHeight(size);
			tv.setWidth(size);
			tv.setId(gradient_id + i);
			tv.setOnClickListener(this); 
			llg.addView(tv, l);
		}
		
		// The shade row starts from the first preset, not from the stored colour.
		UpdateGradient(tw, colors[0]);
	}
	
	/**
	 * Color.red/green/blue read only the RGB channels, so any alpha in the argument is dropped.
	 */
	public void SetColor(final int color)
	{
		seekBarR.setProgress(Color.red(color));
		seekBarG.setProgress(Color.green(color));
		seekBarB.setProgress(Color.blue(color));
		
		UpdateColor();
	}
	
	@Override
	public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2)
	{
		UpdateColor();
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar arg0)
	{
		
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar arg0)
	{
		
	}
	
	public int GetColor()
	{
		return Color.argb(255, seekBarR.getProgress(), seekBarG.getProgress(), seekBarB.getProgress());
	}
	
	public void UpdateColor()
	{
		tw.setBackgroundColor(GetColor());
	}
	
		
	public static void UpdateGradient(TextView tv_color, final int color)
	{
		// A bitmap one pixel per swatch wide is filled with an evenly spaced black-colour-white
		// gradient. Pixel i becomes shade swatch i, so the chosen colour falls near the middle of
		// the row.
		Bitmap bm_gradient = Bitmap.createBitmap(colors.length, 1, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bm_gradient);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		float w = bm_gradient.getWidth();
		Shader shader = new LinearGradient
		(
			0, 0, w, 0, 
			new int[] { 0xFF000000, 0xFF000000 | color, 0xFFFFFFFF, }, 
			null, 
			Shader.TileMode.CLAMP
		);
		paint.setShader(shader);
		canvas.drawPaint(paint);

		// Shade swatches are looked up under the preview's parent, so they must lie inside that
		// parent's subtree.
		View view = (View) tv_color.getParent();
		for(int i=0; i<colors.length; ++i)
		{
			int x = bm_gradient.getPixel(i, 0);
			TextView tv = (TextView) view.findViewById(i+gradient_id);
			tv.setBackgroundColor(x);
			tv.setTextColor(x);
			// The label holds the full ARGB int, negative because the alpha byte is set, which
			// parseInt accepts.
			tv.setText(""+x);
		}
	}
	
	@Override
	public void onClick(View arg0)
	{
		TextView tv = (TextView) arg0;
		// Clicking a preset also rebuilds the shade row around that colour, while clicking a shade
		// only sets the colour.
		int i=Integer.parseInt(tv.getText().toString());
		SetColor(i);
		if (tv.getId() < gradient_id)
			UpdateGradient(tw, i);
	}
	
	@Override
	protected void onDialogClosed(boolean positiveResult)
	{
		super.onDialogClosed(positiveResult);
		if (positiveResult)
		{
			Editor ed = getEditor();
			// GetColor always has alpha 255, and the value is written only when the dialog is
			// confirmed.
			ed.putInt(getKey(), GetColor());
			ed.commit();
		}
	}
}
