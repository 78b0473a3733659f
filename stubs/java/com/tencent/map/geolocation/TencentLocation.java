// Stand-in for the Tencent location SDK's TencentLocation: one position fix.
package com.tencent.map.geolocation;

public interface TencentLocation {
    int ERROR_OK = 0;

    String getProvider();

    float getBearing();

    float getAccuracy();

    double getLatitude();

    double getLongitude();

    String getAddress();
}
