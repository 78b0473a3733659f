// Stand-in for the Tencent search SDK's SearchResultObject: one page of POI results.
package com.tencent.lbssearch.object.result;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.List;

public class SearchResultObject {
    /** Number of places found in all pages. */
    public int count;
    public List<SearchResultData> data;

    public static class SearchResultData {
        public String title;
        public String address;
        public LatLng latLng;
    }
}
