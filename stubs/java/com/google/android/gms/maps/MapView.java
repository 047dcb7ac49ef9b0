// Stand-in for Google Maps' MapView: a plain view with no tiles. It draws a background, a grid that
// follows the camera, the markers and a crosshair at the camera target. Dragging a finger moves the
// camera target by the dragged distance.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * Unlike the Maps SDK's MapView, a FrameLayout whose lifecycle methods (onCreate, onResume and
 * others) must be forwarded, this stub is a plain View with none of them.
 */
public class MapView extends View {

    private static final int GRID_SPACING_PX = 64;

    private final GoogleMap map = new GoogleMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX, lastY;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Hands the map to the callback on the main looper. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                float dy = event.getY() - lastY;
                if (dx != 0 || dy != 0) {
                    map.dragBy(dx, dy);
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        float centerX = width / 2f;
        float centerY = height / 2f;
        LatLng target = map.getCameraPosition().target;
        double degrees = map.degreesPerPixel();

        canvas.drawColor(Color.rgb(229, 227, 223));

        // grid lines fixed to the world, so they move with a drag
        paint.setColor(Color.rgb(208, 204, 196));
        paint.setStrokeWidth(1);
        float offsetX = (float) (((centerX - target.longitude / degrees) % GRID_SPACING_PX + GRID_SPACING_PX) % GRID_SPACING_PX);
        float offsetY = (float) (((centerY + target.latitude / degrees) % GRID_SPACING_PX + GRID_SPACING_PX) % GRID_SPACING_PX);
        for (float x = offsetX; x < width; x += GRID_SPACING_PX) {
            canvas.drawLine(x, 0, x, height, paint);
        }
        for (float y = offsetY; y < height; y += GRID_SPACING_PX) {
            canvas.drawLine(0, y, width, y, paint);
        }

        paint.setColor(Color.rgb(219, 68, 55));
        for (Marker marker : map.getMarkers()) {
            LatLng position = marker.getPosition();
            if (position == null) continue;
            float x = (float) (centerX + (position.longitude - target.longitude) / degrees);
            float y = (float) (centerY - (position.latitude - target.latitude) / degrees);
            canvas.drawCircle(x, y, 12, paint);
        }

        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(3);
        canvas.drawLine(centerX - 20, centerY, centerX + 20, centerY, paint);
        canvas.drawLine(centerX, centerY - 20, centerX, centerY + 20, paint);
    }
}
