// Stand-in for Google Maps' GoogleMap: the state behind a MapView stand-in. It holds a camera
// (target and zoom) and markers; camera moves are immediate (animateCamera does not animate).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;

    private final MapView view;
    private final List<Marker> markers = new ArrayList<>();
    private LatLng target = new LatLng(0, 0);
    private float zoom = MIN_ZOOM;

    GoogleMap(MapView view) {
        this.view = view;
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(target, zoom);
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            target = normalize(update.target.latitude, update.target.longitude);
        }
        if (update.zoom != null) {
            zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
        }
        view.invalidate();
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition(), options.getTitle()) {
            @Override
            public void remove() {
                markers.remove(this);
                view.invalidate();
            }
        };
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    List<Marker> getMarkers() {
        return markers;
    }

    /** Degrees of latitude or longitude per screen pixel at the current zoom (a 256-pixel world at zoom 0). */
    double degreesPerPixel() {
        return 360.0 / (256.0 * Math.pow(2, zoom));
    }

    /** A drag by (dx, dy) pixels moves the content with the finger, so the target moves the other way. */
    void dragBy(float dx, float dy) {
        double degrees = degreesPerPixel();
        target = normalize(target.latitude + dy * degrees, target.longitude - dx * degrees);
        view.invalidate();
    }

    private static LatLng normalize(double latitude, double longitude) {
        double lat = Math.max(-85, Math.min(85, latitude));
        double lng = ((longitude + 180) % 360 + 360) % 360 - 180;
        return new LatLng(lat, lng);
    }
}
