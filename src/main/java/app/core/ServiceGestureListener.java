/*
 * Opens this app's own launch activity from the overlay service on a long press. Every other
 * gesture callback does nothing, and those that return a value return false.
 */
package app.core;

import android.view.GestureDetector;
import android.view.MotionEvent;

import style_7.digitalclocklivewallpaper_7pro.ServiceTopmost;

public final class ServiceGestureListener
    implements GestureDetector.OnGestureListener {
  public final ServiceTopmost service;
  public ServiceGestureListener(ServiceTopmost service) {
    this.service = service;
  }

  @Override
  public boolean onDown(MotionEvent event) { return false; }
  @Override
  public boolean onFling(MotionEvent startEvent, MotionEvent endEvent,
    float velocityX, float velocityY) { return false; }

  @Override
  public void onLongPress(MotionEvent event) {
    service.startActivity(service.getPackageManager()
      .getLaunchIntentForPackage(service.getPackageName()));
  }

  @Override
  public boolean onScroll(MotionEvent startEvent, MotionEvent endEvent,
    float distanceX, float distanceY) { return false; }
  @Override
  public void onShowPress(MotionEvent event) {}
  @Override
  public boolean onSingleTapUp(MotionEvent event) { return false; }
}
