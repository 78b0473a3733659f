// Stand-in for the Tencent map SDK's MyLocationStyle.
package com.tencent.tencentmap.mapsdk.maps.model;

public final class MyLocationStyle {
    private int myLocationType;

    public MyLocationStyle myLocationType(int type) {
        myLocationType = type;
        return this;
    }

    public int getMyLocationType() {
        return myLocationType;
    }
}
