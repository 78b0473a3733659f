// Stand-in for the Tencent search SDK's SearchParam: keyword, boundary (city region or nearby circle) and page.
package com.tencent.lbssearch.object.param;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class SearchParam {
    public final String keyword;
    public final Boundary boundary;
    public int pageIndex = 1;
    public int pageSize = 10;

    public SearchParam(String keyword, Boundary boundary) {
        this.keyword = keyword;
        this.boundary = boundary;
    }

    /** 1-based. */
    public SearchParam pageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    /** At most 20. */
    public SearchParam pageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public interface Boundary {
    }

    /** Places in a city; with autoExtend, all places when the city has none. */
    public static class Region implements Boundary {
        public final String city;
        public boolean autoExtend;

        public Region(String city) {
            this.city = city;
        }

        public Region autoExtend(boolean autoExtend) {
            this.autoExtend = autoExtend;
            return this;
        }
    }

    /** Places within radius metres of a point, nearest first; with autoExtend (the default) the radius grows to 1, 2, 5 km and then to the point's city. */
    public static class Nearby implements Boundary {
        public final LatLng point;
        public final int radius;
        public boolean autoExtend = true;

        public Nearby(LatLng point, int radius) {
            this.point = point;
            this.radius = radius;
        }
    }
}
