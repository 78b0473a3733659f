// Stand-in for the Tencent map SDK's MarkerOptions.
package com.tencent.tencentmap.mapsdk.maps.model;

public final class MarkerOptions {
    private final LatLng position;
    private BitmapDescriptor icon;

    public MarkerOptions(LatLng position) {
        this.position = position;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
