// Stand-in for the Tencent map SDK's TencentMap: camera, markers and the my-location layer, kept as plain state.
package com.tencent.tencentmap.mapsdk.maps;

import android.location.Location;
import android.view.View;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class TencentMap {
    private static final float MIN_ZOOM = 3F;
    private static final float MAX_ZOOM = 20F;
    private static final int TILE_SIZE = 256;

    private final View view;
    private final List<Marker> markers = new ArrayList<>();
    private final LocationSource.OnLocationChangedListener myLocationListener = location -> myLocation = location;
    private CameraPosition cameraPosition = CameraPosition.fromLatLngZoom(new LatLng(39.908823, 116.39747), 10F);
    private LocationSource locationSource;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private boolean myLocationEnabled;
    private Location myLocation;

    TencentMap(View view) {
        this.view = view;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** Turning the layer on activates the location source with the map's listener; turning it off deactivates it. */
    public void setMyLocationEnabled(boolean enabled) {
        if (locationSource != null && enabled != myLocationEnabled) {
            if (enabled) {
                locationSource.activate(myLocationListener);
            } else {
                locationSource.deactivate();
            }
        }
        myLocationEnabled = enabled;
    }

    public void setLocationSource(LocationSource source) {
        if (myLocationEnabled && locationSource != null) {
            locationSource.deactivate();
        }
        locationSource = source;
        if (myLocationEnabled && source != null) {
            source.activate(myLocationListener);
        }
    }

    public Location getMyLocation() {
        return myLocation;
    }

    /**
     * The style is only kept here and nothing draws a my-location layer with it, while the real
     * map uses it to draw that layer.
     */
    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    /** The highest zoom level (Web Mercator, 256 px tiles) at which both points fit into the view. */
    public float getZoomToSpanLevel(LatLng from, LatLng to) {
        double width = view.getWidth() > 0 ? view.getWidth() : TILE_SIZE;
        double height = view.getHeight() > 0 ? view.getHeight() : TILE_SIZE;
        double dx = Math.abs(worldX(from) - worldX(to));
        double dy = Math.abs(worldY(from) - worldY(to));
        double zoom = MAX_ZOOM;
        if (dx > 0) {
            zoom = Math.min(zoom, Math.log(width / (TILE_SIZE * dx)) / Math.log(2));
        }
        if (dy > 0) {
            zoom = Math.min(zoom, Math.log(height / (TILE_SIZE * dy)) / Math.log(2));
        }
        return (float) Math.max(MIN_ZOOM, zoom);
    }

    private static double worldX(LatLng point) {
        return (point.longitude + 180) / 360;
    }

    private static double worldY(LatLng point) {
        double sin = Math.sin(Math.toRadians(point.latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    /**
     * Only the zoom-clamped position is recorded and the plain view invalidated; the real map also
     * renders its tiles at the new camera.
     */
    public void moveCamera(CameraUpdate update) {
        CameraPosition position = update.getCameraPosition();
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, position.zoom));
        cameraPosition = CameraPosition.fromLatLngZoom(position.target, zoom);
        view.invalidate();
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /**
     * The marker is only listed and the view invalidated, and nothing in this view draws it,
     * unlike the real map, which shows it.
     */
    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        view.invalidate();
        return marker;
    }
}
