// Stand-in for the older package name of the Tencent search SDK's HttpResponseListener (the same listener).
package com.tencent.lbssearch.httpresponse;

public interface HttpResponseListener<T> extends com.tencent.map.tools.net.http.HttpResponseListener<T> {
}
