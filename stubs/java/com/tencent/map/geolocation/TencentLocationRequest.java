// Stand-in for the Tencent location SDK's TencentLocationRequest.
package com.tencent.map.geolocation;

public final class TencentLocationRequest {
    private long interval = 10000;
    private boolean allowGPS;
    private boolean allowDirection;
    private boolean indoorLocationMode;

    private TencentLocationRequest() {
    }

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public long getInterval() {
        return interval;
    }

    /** Milliseconds between two fixes; 0 asks for one fix only. */
    public TencentLocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public boolean isAllowGPS() {
        return allowGPS;
    }

    public void setAllowGPS(boolean allowGPS) {
        this.allowGPS = allowGPS;
    }

    /**
     * Only stored in this stub, and nothing reads it back; the real request asks the SDK to add
     * direction data to its fixes.
     */
    public TencentLocationRequest setAllowDirection(boolean allowDirection) {
        this.allowDirection = allowDirection;
        return this;
    }

    public TencentLocationRequest setIndoorLocationMode(boolean indoorLocationMode) {
        this.indoorLocationMode = indoorLocationMode;
        return this;
    }
}
