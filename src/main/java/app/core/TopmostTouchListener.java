/*
 * Lets the user drag the overlay window. Every event first goes to the service's gesture detector,
 * so long presses and double taps still register. A down records the raw screen position. Each
 * move shifts the window by the change since the last event, clamps it and re-lays it out. For
 * example, a move from x 100 to 112 adds 12.
 */
package app.core;

import android.view.MotionEvent;
import android.view.View;

import style_7.digitalclocklivewallpaper_7pro.ServiceTopmost;

public final class TopmostTouchListener
    implements View.OnTouchListener {
  public final ServiceTopmost service;
  public TopmostTouchListener(ServiceTopmost service) {
    this.service = service;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    service.gestureDetector.onTouchEvent(event);
    switch (event.getAction()) {
    case MotionEvent.ACTION_DOWN: {
      service.lastRawX = (int)event.getRawX();
      service.lastRawY = (int)event.getRawY();
      break; }
    case MotionEvent.ACTION_MOVE: {
      // Drag the overlay window by the distance moved since the last event
      final int rawX = (int)event.getRawX();
      final int rawY = (int)event.getRawY();
      final int offsetX = rawX - service.lastRawX;
      final int offsetY = rawY - service.lastRawY;
      service.layoutParams.x += offsetX;
      service.layoutParams.y += offsetY;
      service.clampToScreen();
      service.windowManager.updateViewLayout(service.topmostLayout,
        service.layoutParams);
      service.lastRawX = rawX;
      service.lastRawY = rawY;
      break; }
    }
    // Returning true keeps the remaining events of the gesture coming to this listener.
    return true;
  }
}
