// Stand-in for the Tencent search SDK's TencentSearch (a web service): POI search over the place list places.json beside this class.
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.map.tools.net.http.HttpResponseListener;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class TencentSearch {
    private static final int[] EXTENDED_RADII = {1000, 2000, 5000};
    private static List<Place> places;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The context is ignored and no request leaves the device, whereas the SDK sends each search
     * to the Tencent web service.
     */
    public TencentSearch(Context context) {
    }

    /** Answers on the main thread like the web service: a page of matches, or a failure for a missing keyword or place list. */
    public void search(SearchParam param, HttpResponseListener<SearchResultObject> listener) {
        if (param.keyword == null || param.keyword.trim().isEmpty()) {
            handler.post(() -> listener.onFailure(310, "请求参数信息有误: keyword", null));
            return;
        }
        List<Place> found;
        try {
            found = find(param.keyword.trim(), param.boundary);
        } catch (Exception e) {
            handler.post(() -> listener.onFailure(-1, e.getMessage(), e));
            return;
        }
        SearchResultObject result = new SearchResultObject();
        result.count = found.size();
        result.data = new ArrayList<>();
        int size = Math.max(1, Math.min(param.pageSize, 20));
        for (int i = (Math.max(param.pageIndex, 1) - 1) * size; i < found.size() && result.data.size() < size; i++) {
            SearchResultObject.SearchResultData data = new SearchResultObject.SearchResultData();
            data.title = found.get(i).title;
            data.address = found.get(i).address;
            data.latLng = found.get(i).latLng;
            result.data.add(data);
        }
        handler.post(() -> listener.onSuccess(200, result));
    }

    private static List<Place> find(String keyword, SearchParam.Boundary boundary) throws Exception {
        List<Place> matches = new ArrayList<>();
        // Matching is a plain substring test on title and address over the local place list, not
        // the web service's own search.
        for (Place place : places()) {
            if (place.title.contains(keyword) || place.address.contains(keyword)) {
                matches.add(place);
            }
        }
        List<Place> found = new ArrayList<>();
        if (boundary instanceof SearchParam.Region) {
            SearchParam.Region region = (SearchParam.Region) boundary;
            for (Place place : matches) {
                if (place.inCity(region.city)) {
                    found.add(place);
                }
            }
            return found.isEmpty() && region.autoExtend ? matches : found;
        }
        SearchParam.Nearby nearby = (SearchParam.Nearby) boundary;
        matches.sort(Comparator.comparingDouble(place -> distance(place.latLng, nearby.point)));
        List<Integer> radii = new ArrayList<>();
        radii.add(nearby.radius);
        for (int radius : EXTENDED_RADII) {
            if (nearby.autoExtend && radius > nearby.radius) {
                radii.add(radius);
            }
        }
        for (int radius : radii) {
            for (Place place : matches) {
                if (distance(place.latLng, nearby.point) <= radius) {
                    found.add(place);
                }
            }
            if (!found.isEmpty()) {
                return found;
            }
        }
        if (nearby.autoExtend) {
            String city = nearestCity(nearby.point);
            for (Place place : matches) {
                if (place.inCity(city)) {
                    found.add(place);
                }
            }
        }
        return found;
    }

    private static String nearestCity(LatLng point) throws Exception {
        Place nearest = null;
        for (Place place : places()) {
            if (nearest == null || distance(place.latLng, point) < distance(nearest.latLng, point)) {
                nearest = place;
            }
        }
        return nearest == null ? "" : nearest.city;
    }

    /** Great-circle distance in metres. */
    private static double distance(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /**
     * The list is read once and then kept for every later search in the process; a missing file
     * fails each search through onFailure with code -1.
     */
    private static synchronized List<Place> places() throws Exception {
        if (places == null) {
            InputStream in = TencentSearch.class.getResourceAsStream("places.json");
            if (in == null) {
                throw new IllegalStateException("places.json is not on the class path");
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            JSONArray array = new JSONArray(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
            List<Place> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                list.add(new Place(item.getString("title"), item.getString("address"),
                        new LatLng(item.getDouble("lat"), item.getDouble("lng")), item.getString("city")));
            }
            places = list;
        }
        return places;
    }

    private static final class Place {
        final String title;
        final String address;
        final LatLng latLng;
        final String city;

        Place(String title, String address, LatLng latLng, String city) {
            this.title = title;
            this.address = address;
            this.latLng = latLng;
            this.city = city;
        }

        /** "杭州" and "杭州市" name the same city. */
        boolean inCity(String name) {
            return !name.isEmpty() && (city.startsWith(name) || name.startsWith(city));
        }
    }
}
