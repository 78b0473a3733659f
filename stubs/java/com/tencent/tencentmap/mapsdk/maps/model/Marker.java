// Stand-in for the Tencent map SDK's Marker: a point shown on the map until removed.
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.List;

public final class Marker {
    private final MarkerOptions options;
    private final List<Marker> shown;

    /** Made by TencentMap.addMarker; shown is the map's list of markers. */
    public Marker(MarkerOptions options, List<Marker> shown) {
        this.options = options;
        this.shown = shown;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public boolean isVisible() {
        return shown.contains(this);
    }

    public void remove() {
        shown.remove(this);
    }
}
