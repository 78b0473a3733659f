// Stand-in for the Tencent location SDK's TencentLocationManager (a device): reports the device position to its listeners.
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

public final class TencentLocationManager {
    private static TencentLocationManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<TencentLocationListener, Runnable> updates = new LinkedHashMap<>();
    /**
     * Each report gives this fixed point until setPosition replaces it, always with provider gps,
     * accuracy 10 and bearing 0, whereas the SDK reports positions measured on the device.
     */
    private Fix fix = new Fix(30.27520, 120.16450, "浙江省杭州市拱墅区武林广场");

    private TencentLocationManager(Context context) {
        this.context = context;
    }

    /** One manager per application, as the SDK keeps it. */
    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new TencentLocationManager(context.getApplicationContext());
        }
        return instance;
    }

    /** Reports the position on the main thread at once and then every interval of the request; 0 = started. */
    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener) {
        removeUpdates(listener);
        Runnable report = new Runnable() {
            @Override
            public void run() {
                listener.onLocationChanged(fix, TencentLocation.ERROR_OK, "OK");
                if (request.getInterval() > 0 && updates.get(listener) == this) {
                    handler.postDelayed(this, request.getInterval());
                }
            }
        };
        updates.put(listener, report);
        handler.post(report);
        // Always 0 in this stub; the SDK can return a non-zero error code when it cannot start
        // updates.
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        Runnable report = updates.remove(listener);
        if (report != null) {
            handler.removeCallbacks(report);
        }
    }

    /** Moves the device (for tests and runs): every listener gets the new position at once. */
    public void setPosition(double latitude, double longitude, String address) {
        fix = new Fix(latitude, longitude, address);
        for (Runnable report : updates.values()) {
            handler.removeCallbacks(report);
            handler.post(report);
        }
    }

    private static final class Fix implements TencentLocation {
        private final double latitude;
        private final double longitude;
        private final String address;

        Fix(double latitude, double longitude, String address) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.address = address;
        }

        @Override
        public String getProvider() {
            return "gps";
        }

        @Override
        public float getBearing() {
            return 0F;
        }

        @Override
        public float getAccuracy() {
            return 10F;
        }

        @Override
        public double getLatitude() {
            return latitude;
        }

        @Override
        public double getLongitude() {
            return longitude;
        }

        @Override
        public String getAddress() {
            return address;
        }
    }
}
