/*
 * On a double tap, starts a new thread running SpeakTimeTask with the application context, but
 * only when ttsDoubleTap is on. Returns false, so the event is never reported as consumed; the
 * other callbacks ignore taps.
 */
package app.core;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import style_7.digitalclocklivewallpaper_7pro.ServiceTopmost;

public final class ServiceDoubleTapListener
    implements GestureDetector.OnDoubleTapListener {
  public final ServiceTopmost service;
  public ServiceDoubleTapListener(ServiceTopmost service) {
    this.service = service;
  }

  @Override
  public boolean onDoubleTap(MotionEvent event) {
    final Context context = service.getApplicationContext();
    if (service.clockView.settings.ttsDoubleTap)
      new Thread(new SpeakTimeTask(context, "", false)).start();
    return false;
  }

  @Override
  public boolean onDoubleTapEvent(MotionEvent event) { return false; }
  @Override
  public boolean onSingleTapConfirmed(MotionEvent event) { return false; }
}
