/*
 * Draws the clock on an Android Canvas each frame and shows that bitmap as a single OpenGL ES
 * texture. onSurfaceCreated makes the texture, onSurfaceChanged sizes the bitmaps and pixel
 * buffer, and onDrawFrame composes, uploads and draws. All four methods besides the constructor
 * are synchronized, so drawBackground called from the engine's preference listener never runs
 * during a frame.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;

import java.io.File;
import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

import drawing.ClockPainter;

public final class WallpaperRenderer implements GLSurfaceView.Renderer
{
	public final WallpaperEngine engine;

	public WallpaperRenderer(WallpaperEngine engine)
	{
		this.engine = engine;
	}

	public Bitmap canvasBitmap, backBitmap;
	public GL10 gl;
	public ByteBuffer pixelBuffer;

	/**
	 * Fills with backColor at full alpha, then, unless night mode is on, draws back.png
	 * center-cropped to fill the bitmap. Does nothing until onSurfaceChanged has made backBitmap.
	 */
	public synchronized void drawBackground()
	{
		if (backBitmap != null)
		{
			backBitmap.eraseColor(engine.settings.backColor | 0xff000000);

			Context context = engine.service.getApplicationContext();
			File file = new File(context.getFilesDir(), "back.png");

			if (!(engine.settings.nightMode) && file.exists())
			{
				Bitmap bitmap = AppUtils.loadBackgroundBitmap(engine.service.getApplicationContext(), null);

				if (bitmap != null)
				{
					int bitmapWidth = backBitmap.getWidth();
					int bitmapHeight = backBitmap.getHeight();
					Canvas dst = new Canvas(backBitmap);
					Rect src;
					Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
					src = new Rect();
					float widthRatio = (bitmap.getWidth() * 1f) / bitmapWidth;
					float heightRatio = (bitmap.getHeight() * 1f) / bitmapHeight;
					// The larger ratio marks the axis with surplus, which is cut evenly on both
					// sides. For a 2000 by 3000 image into 540 by 1200, the ratios are 3.70 and
					// 2.5, so the width is cut to round(2.5 * 540) = 1350 px, from 325 to 1675.
					if (widthRatio > heightRatio)
					{
						src.top = 0;
						src.bottom = bitmap.getHeight();
						int cutWidth = Math.round(heightRatio * bitmapWidth);
						src.left = (bitmap.getWidth() - cutWidth) / 2;
						src.right = src.left + cutWidth;
					} else
					{
						src.left = 0;
						src.right = bitmap.getWidth();
						int cutHeight = Math.round(widthRatio * bitmapHeight);

						src.top = (bitmap.getHeight() - cutHeight) / 2;
						src.bottom = src.top + cutHeight;

					}
					src.left = Math.max(src.left, 0);
					src.top = Math.max(src.top, 0);
					src.right = Math.min(src.right, bitmap.getWidth());
					src.bottom = Math.min(src.bottom, bitmap.getHeight());
					dst.drawBitmap(bitmap, src, new RectF(0, 0, bitmapWidth, bitmapHeight), paint);
					bitmap.recycle();
				}
			}
		}
	}

	@Override
	public synchronized void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		this.gl = gl;

		gl.glEnable(GL10.GL_TEXTURE_2D);

		int[] buffer = new int[1];
		this.gl.glGenTextures(1, buffer, 0);
		this.gl.glBindTexture(GL10.GL_TEXTURE_2D, buffer[0]);
		this.gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		this.gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		this.gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		this.gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
	}

	@Override
	public synchronized void onSurfaceChanged(GL10 gl, int width, int height)
	{
		this.gl.glViewport(0, 0, width, height);

		engine.sampleScale = 1;

		// Up to three tries, at sampleScale 1, 2 and 4. When memory runs out, a 1080 by 2400
		// surface falls back to 540 by 1200 and then 270 by 600. A zero-sized surface skips every
		// pass.
		for (int allocatePass = 0; allocatePass < 3; allocatePass++)
		{
			int sampledWidth = width / engine.sampleScale;
			int sampledHeight = height / engine.sampleScale;

			if (sampledWidth <= 0 || sampledHeight <= 0)
				continue;

			try
			{
				if (canvasBitmap != null)
				{
					canvasBitmap.recycle();
					canvasBitmap = null;
				}
				if (backBitmap != null)
				{
					backBitmap.recycle();
					backBitmap = null;
				}

				canvasBitmap = Bitmap.createBitmap(sampledWidth, sampledHeight, Bitmap.Config.ARGB_8888);
				engine.canvas.setBitmap(canvasBitmap);

				int pixelBufferSize = 0;
				if (pixelBuffer != null)
				{
					pixelBuffer.rewind();
					pixelBufferSize = pixelBuffer.remaining();
				}
				// Four bytes per pixel; the buffer is reallocated only when the sampled size
				// changes.
				if (pixelBuffer == null || pixelBufferSize != sampledWidth * sampledHeight * 4)
				{
					pixelBuffer = ByteBuffer.allocate(sampledWidth * sampledHeight * 4);
				}

				backBitmap = Bitmap.createBitmap(sampledWidth, sampledHeight, Bitmap.Config.ARGB_8888);
				drawBackground();

				// A null pointer only allocates texture storage, which onDrawFrame fills. The crop
				// rectangle's negative height flips the image, because bitmap rows run top-down
				// while GL's origin is bottom-left.
				this.gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, canvasBitmap.getWidth(),
						canvasBitmap.getHeight(), 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, null);
				((GL11)this.gl).glTexParameteriv(GL10.GL_TEXTURE_2D,
						GL11Ext.GL_TEXTURE_CROP_RECT_OES,
						new int[]{0, canvasBitmap.getHeight(), canvasBitmap.getWidth(), -canvasBitmap.getHeight()},
						0);

				break;
			} catch (OutOfMemoryError e)
			{
			}

			// out of memory: retry at half the resolution
			engine.sampleScale *= 2;
			if (canvasBitmap != null)
			{
				canvasBitmap.recycle();
				canvasBitmap = null;
			}
			if (backBitmap != null)
			{
				backBitmap.recycle();
				backBitmap = null;
			}
			System.gc();
		}

		// This is set even when every pass failed; onDrawFrame then sees null bitmaps and clears
		// to red.
		engine.surfaceReady = true;
	}

	@Override
	public synchronized void onDrawFrame(GL10 gl)
	{
		if (!engine.surfaceReady || !engine.glView.engine.getSurfaceHolder().getSurface().isValid())
			return;
		if (canvasBitmap == null || backBitmap == null || pixelBuffer == null)
		{
			this.gl.glClearColor(1, 0, 0, 1);
			this.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
			return;
		}
		pixelBuffer.rewind();
		// copyPixelsToBuffer needs room for the whole bitmap, so a buffer of the wrong size gives
		// a red frame instead.
		if (pixelBuffer.remaining() != canvasBitmap.getWidth() * canvasBitmap.getHeight() * 4)
		{
			this.gl.glClearColor(1, 0, 0, 1);
			this.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
			return;
		}

		int bitmapWidth = canvasBitmap.getWidth();
		int bitmapHeight = canvasBitmap.getHeight();

		{
			engine.canvas.drawBitmap(backBitmap, 0, 0, null);
			ClockPainter.draw(engine.canvas, engine.service.getApplicationContext(), engine.settings);
			pixelBuffer.rewind();
			canvasBitmap.copyPixelsToBuffer(pixelBuffer);

			pixelBuffer.rewind();

			// Only the existing texture storage is updated. glDrawTexiOES then stretches it by
			// sampleScale back to surface size, so 540 by 1200 is drawn as 1080 by 2400.
			this.gl.glTexSubImage2D(GL10.GL_TEXTURE_2D, 0, 0, 0, bitmapWidth, bitmapHeight, GL10.GL_RGBA,
					GL10.GL_UNSIGNED_BYTE, pixelBuffer);

			((GL11Ext)this.gl).glDrawTexiOES(0, 0, 0, bitmapWidth * engine.sampleScale, bitmapHeight * engine.sampleScale);
		}
	}
}
