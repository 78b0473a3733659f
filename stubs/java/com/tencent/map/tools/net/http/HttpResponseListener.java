// Stand-in for the Tencent map SDK's HttpResponseListener: the answer of a web-service request such as the POI search.
package com.tencent.map.tools.net.http;

public interface HttpResponseListener<T> {
    void onSuccess(int statusCode, T response);

    void onFailure(int statusCode, String responseString, Throwable throwable);
}
