// Stand-in for the Tencent map SDK's BitmapDescriptor: the image a marker shows.
package com.tencent.tencentmap.mapsdk.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
