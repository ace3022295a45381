/*
 * Dialog fragment for choosing an RGB color with three seek bars, a row of preset colors and a row
 * of shades of one preset. onCreateDialog builds all the views and stores them in the fields, so
 * currentColor, animateToColor and updateGradient work only after it has run. It animates the bars
 * to the starting color, finds the preset whose shades contain that color and fills the shade row
 * through updateGradient. Every bar change repaints the preview through onProgressChanged. The
 * current color is saved under "color" for recreation.
 */
package app.core;

import static android.graphics.Bitmap.Config.ARGB_8888;
import static android.graphics.Color.BLACK;
import static android.graphics.Color.WHITE;
import static android.graphics.Color.blue;
import static android.graphics.Color.green;
import static android.graphics.Color.red;
import static android.graphics.Shader.TileMode.CLAMP;
import static android.util.TypedValue.applyDimension;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.velnelin.digitalclocklivewallpaper_7.R;

public final class ColorPickerDialog
	extends DialogFragment
	implements SeekBar.OnSeekBarChangeListener
{
	/**
	 * Thirteen RGB presets without alpha; code OR-s in 0xFF000000 before use. Both rows are built
	 * in one loop, so this count also sets the number of shade cells, and updateGradient expects
	 * thirteen of them.
	 */
	public static final int[] PRESET_COLORS = {
		0xFF0000, 0xFF8000, 0xFFFF00,  0x80FF00, 0x00FF00, 0x00FF80,
	  	0x00FFFF, 0x0080FF, 0x0000FF, 0x8000FF, 0xFF00FF, 0xFF0080,
	  	0x808080,
	};
	public SeekBar redSeekBar;
	public SeekBar greenSeekBar;
	public SeekBar blueSeekBar;
	public View colorView;
	public View contentView;
	public int requestCode;

	/**
	 * Samples 13 shades running from black through the given color to white.
	 * For gray colors the ends are forced to pure black and pure white.
	 */
	public static int[] buildGradient(int hex) {
		// Forcing full alpha makes every sampled pixel opaque, so a shade can compare equal to an
		// opaque color such as the one from currentColor.
		final int rgb = hex | 0xFF000000;
		final Bitmap bitmap = Bitmap.createBitmap(13, 1, ARGB_8888);
		final Canvas canvas = new Canvas(bitmap);
		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The gradient spans the 13-pixel width with black on the left, the color in the middle
		// and white on the right, so pixel 0 is near black, pixel 6 near the color and pixel 12
		// near white.
		paint.setShader(new LinearGradient(0f, 0f, bitmap.getWidth(), 0f, new int[] {
				BLACK, rgb, WHITE
			}, null, CLAMP));
		canvas.drawPaint(paint);

		final int[] colors = new int[13];
		for (int index = 0; index < 13; ++index) {
		  int point = bitmap.getPixel(index, 0);
		  // Only for a gray such as 0x808080, where red, green and blue are equal, are the first
		  // and last cells replaced with exact black and exact white.
		  if (blue(rgb) == red(rgb) && blue(rgb) == green(rgb)) {
			if (index == 0)
			  point = BLACK;
			else if (index == 12)
			  point = WHITE;
		  }
		  colors[index] = point;
		}
		// The bitmap serves only as a sampling buffer and is released once its pixels are read.
		bitmap.recycle();
		return colors;
	}

	/**
	 * Builds an opaque color from the three bar positions.
	 */
	public int currentColor() {
		return Color.argb(0xFF, redSeekBar.getProgress(),
			greenSeekBar.getProgress(), blueSeekBar.getProgress());
	}

	/**
	 * Each channel animates from its current bar position to the target value over 500 ms, through
	 * an update listener bound to that bar.
	 */
	public void animateToColor(int color) {
		final int from = redSeekBar.getProgress();
		final ValueAnimator animator = ValueAnimator.ofInt(from, red(color));
		animator.setDuration(500);
		animator.addUpdateListener(new SeekBarAnimationListener(redSeekBar));
		animator.start();

		final int from2 = greenSeekBar.getProgress();
		final ValueAnimator animator2 = ValueAnimator.ofInt(from2, green(color));
		animator2.setDuration(500);
		animator2.addUpdateListener(new SeekBarAnimationListener(greenSeekBar));
		animator2.start();

		final int from3 = blueSeekBar.getProgress();
		final ValueAnimator animator3 = ValueAnimator.ofInt(from3, blue(color));
		animator3.setDuration(500);
		animator3.addUpdateListener(new SeekBarAnimationListener(blueSeekBar));
		animator3.start();
	}

	/**
	 * Recolors the shade row for the given preset. Each cell's tag holds its current color, which
	 * is 0 before the first call. The animation therefore runs from the old shade to the new one,
	 * and the tag is updated for the next call.
	 */
	public void updateGradient(int from) {
		final int[] colors = buildGradient(from);
		final ViewGroup row2 = contentView.findViewById(R.id.gradient);
		for (int i = 0; i < 13; ++i) {
		  final int to = colors[i];
		  final View view = row2.getChildAt(i);
		  final int from2 = (int)view.getTag();
		  view.setTag(to);
		  // The description and the tooltip show the RGB part in hex, with the alpha masked off.
		  view.setContentDescription(Integer.toHexString(to & 0x00FFFFFF));
		  if (VERSION.SDK_INT >= Build.VERSION_CODES.O)
			view.setTooltipText(Integer.toHexString(to & 0x00FFFFFF));
		  final ObjectAnimator animator = ObjectAnimator.ofObject(
			(GradientDrawable)view.getBackground(), "color",
			  new ArgbEvaluator(), from2, to);
		  animator.setDuration(500).start();
		}

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Bundle arguments = getArguments();
		final String title = arguments.getString("title");
		requestCode = arguments.getInt("request_code");
		// After recreation, the color saved by onSaveInstanceState takes the place of the color in
		// the arguments.
		final int color = (savedInstanceState != null ? savedInstanceState :
			arguments).getInt("color");
		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		final LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(
			Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.pref_color, null);
		redSeekBar = contentView.findViewById(R.id.seekBarR);
		greenSeekBar = contentView.findViewById(R.id.seekBarG);
		blueSeekBar = contentView.findViewById(R.id.seekBarB);
		colorView = contentView.findViewById(R.id.color_view);
		animateToColor(color);
		redSeekBar.setOnSeekBarChangeListener(this);
		greenSeekBar.setOnSeekBarChangeListener(this);
		blueSeekBar.setOnSeekBarChangeListener(this);
		redSeekBar.getProgressDrawable().setColorFilter(WHITE, PorterDuff.Mode.SRC_IN);
		redSeekBar.getThumb().setColorFilter(WHITE, PorterDuff.Mode.SRC_IN);
		greenSeekBar.getProgressDrawable().setColorFilter(WHITE, PorterDuff.Mode.SRC_IN);
		greenSeekBar.getThumb().setColorFilter(WHITE, PorterDuff.Mode.SRC_IN);
		blueSeekBar.getProgressDrawable().setColorFilter(WHITE, PorterDuff.Mode.SRC_IN);
		blueSeekBar.getThumb().setColorFilter(WHITE, PorterDuff.Mode.SRC_IN);
		final DisplayMetrics disp = contentView.getResources().getDisplayMetrics();
		final float corner = applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, disp);
		final int sizeY = getResources().getDimensionPixelSize(R.dimen.dp_min);
		final ViewGroup row1 = contentView.findViewById(R.id.preset);
		final ViewGroup row2 = contentView.findViewById(R.id.gradient);
		// Weight 1 shares the row width equally.
		final LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
		  ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
		final LinearLayout.LayoutParams layout2 = new LinearLayout.LayoutParams(
		  ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
		// Cells after the first get a 1 dp left gap, so the first cell of each row sits flush with
		// the edge.
		layout2.setMargins(Math.round(applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
		  getResources().getDisplayMetrics())), 0, 0, 0);
		final PresetClickListener presetListener = new PresetClickListener(this);
		final ShadeClickListener shadeListener = new ShadeClickListener(this);
		final GradientDrawable rect = new GradientDrawable();
		rect.setCornerRadius(corner);
		colorView.setBackground(rect);

		// Each pass adds one preset cell to the top row and one blank shade cell to the bottom
		// row. The shade cell's tag 0 is the starting color that updateGradient animates from.
		for (int i = 0; i < PRESET_COLORS.length; ++i) {
		  final View view = new View(contentView.getContext());
		  view.setMinimumHeight(sizeY);
		  final GradientDrawable view_rect = new GradientDrawable();
		  view_rect.setCornerRadius(corner);
		  view_rect.setColor(PRESET_COLORS[i] | 0xFF000000);
		  view.setBackground(view_rect);

		  view.setTag(PRESET_COLORS[i] | 0xFF000000);
		  view.setOnClickListener(presetListener);
		  view.setContentDescription(Integer.toHexString(PRESET_COLORS[i]));
		  if (VERSION.SDK_INT >= Build.VERSION_CODES.O)
		    view.setTooltipText(Integer.toHexString(PRESET_COLORS[i]));

		  if (i == 0)
			row1.addView(view, layout);
		  else
			row1.addView(view, layout2);

		  final View view2 = new View(contentView.getContext());
		  view2.setMinimumHeight(sizeY);
		  final GradientDrawable view_rect2 = new GradientDrawable();
		  view_rect2.setCornerRadius(corner);
		  view2.setBackground(view_rect2);
		  view2.setOnClickListener(shadeListener);
		  view2.setTag(0);

		  if (i == 0)
		    row2.addView(view2, layout);
		  else
			row2.addView(view2, layout2);
		}

		// Find the preset whose gradient contains the current color
		int idx = -1;
		search:
		for (int i = 0; i < PRESET_COLORS.length; ++i) {
		  final int[] colors = buildGradient(PRESET_COLORS[i]);
		  for (int index = 0; index < 13; ++index) {
			if (colors[index] == color) {
			  idx = i;
			  break search;
			}
		  }
		}

		// When no gradient contains the color, the shade row shows the first preset's shades.
		updateGradient(PRESET_COLORS[idx == -1 ? 0:idx]);
		// Back presses and outside taps do not close the dialog; only its OK and Cancel buttons
		// do.
		setCancelable(false);
		return builder.setView(contentView).setTitle(title).setPositiveButton(android.R.string.ok,
		  new DialogClickListener(1, this)).setNegativeButton(android.R.string.cancel,
		  null).create();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Runs for every progress change, whether or not the user made it, so the preview always
		// matches currentColor.
		final GradientDrawable rect = (GradientDrawable) colorView.getBackground();
		rect.setColor(currentColor());
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the same key that onCreateDialog reads on recreation.
		outState.putInt("color", currentColor());
	}
}
