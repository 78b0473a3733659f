/*
 * Application subclass that, on creation, publishes itself in a static field, gives UserConfig its
 * shared preferences when none are set yet, and starts Bugly crash reporting. It also holds the
 * app's single shared printer connection, which reconnect replaces. It offers two static helpers
 * that run a Tencent place search, either within a named city region or around a given point.
 */
package com.dorratia.senxiang;

import androidx.annotation.Keep;
import androidx.multidex.MultiDexApplication;

import app.printer.bridge.DefaultPrinterWrapper;
import app.printer.bridge.PrinterWrapper;
import app.util.UserConfig;

import com.dorratia.senxiang.bean.express.Express;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.map.tools.net.http.HttpResponseListener;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class MyApplication extends MultiDexApplication {
    public static MyApplication instance;
    /**
     * Volatile so threads that read the connection see the wrapper most recently installed by
     * reconnect.
     */
    public static volatile PrinterWrapper connection;

    /**
     * Disconnects any existing wrapper before building a new one around express.newInstance(), so
     * at most one connection is held here at a time.
     */
    public static void reconnect(String name, String address, Express express) {
        if (connection != null) {
            connection.disconnect();
        }
        connection = new DefaultPrinterWrapper(express.newInstance());
        connection.connect(name, address);
    }

    @Keep
    public static void onMapPoi(TencentSearch tencentSearch, String query, HttpResponseListener<SearchResultObject> listener) {
        // Region search fixed to the given city; both overloads request page 1 with at most 15
        // results.
        SearchParam searchParam = new SearchParam(query, new SearchParam.Region("杭州").autoExtend(true));
        searchParam.pageIndex(1);
        searchParam.pageSize(15);
        tencentSearch.search(searchParam, listener);
    }

    @Keep
    public static void onMapPoi(TencentSearch tencentSearch, String query, LatLng latLng, HttpResponseListener<SearchResultObject> listener) {
        // Nearby search centred on latLng with a radius of 100.
        SearchParam.Nearby nearby = new SearchParam.Nearby(latLng, 100);
        SearchParam searchParams = new SearchParam(query, nearby);
        searchParams.pageIndex(1);
        searchParams.pageSize(15);
        tencentSearch.search(searchParams, listener);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so static access to the application works once onCreate has begun.
        instance = this;
        // Preferences assigned earlier are kept.
        if (UserConfig.preferences == null) {
            UserConfig.preferences = getSharedPreferences("UserConfig", MODE_PRIVATE);
        }
        //初始化bugly
        CrashReport.initCrashReport(this.getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }
}
