package com.wellafen.neighbor.widget;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TouchableWrapper extends FrameLayout {

  private static final long SCROLL_TIME = 200L;
  private long lastTouched = 0L;
  private UpdateMapAfterUserInterection updateMapAfterUserInterection;

  public TouchableWrapper(Context context) {
    super(context);
    // The screen that hosts the map hears of drags when it implements the callback
    if (context instanceof UpdateMapAfterUserInterection)
      updateMapAfterUserInterection = (UpdateMapAfterUserInterection) context;
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        lastTouched = SystemClock.uptimeMillis();
        break;

      case MotionEvent.ACTION_UP:
        // A touch held longer than SCROLL_TIME counts as a map drag
        long currentTime = SystemClock.uptimeMillis();
        // With no listener set, a long touch is only timed.
        if (currentTime - lastTouched > SCROLL_TIME && updateMapAfterUserInterection != null) {
          updateMapAfterUserInterection.onUpdateMapAfterUserInterection();
        }
        break;
    }

    // Always passing the event on keeps the wrapped children receiving every touch, including
    // short taps.
    return super.dispatchTouchEvent(event);
  }

  public interface UpdateMapAfterUserInterection {
    void onUpdateMapAfterUserInterection();
  }
}
