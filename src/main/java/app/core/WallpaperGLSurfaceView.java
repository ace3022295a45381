/*
 * A GLSurfaceView never placed in a window. getHolder returns the engine's surface holder so EGL
 * renders onto the wallpaper, and detachFromWindow exposes the teardown that stops the GL thread.
 */
package app.core;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

public final class WallpaperGLSurfaceView extends GLSurfaceView
{
	public final WallpaperEngine engine;

	public WallpaperGLSurfaceView(WallpaperEngine engine, Context context)
	{
		// set before super(): the GLSurfaceView constructor already calls getHolder()
		this.engine = engine;
		super(context);
	}

	public void detachFromWindow()
	{
		onDetachedFromWindow();
	}

	@Override
	public SurfaceHolder getHolder()
	{
		return engine.getSurfaceHolder();
	}
}
