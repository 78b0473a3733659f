/*
 * Process-wide slot for the shared OkHttpClient, filled lazily by RetrofitManager.
 */
package app.net;

import okhttp3.OkHttpClient;

public class HttpClientHolder {
    public static HttpClientHolder instance;
    public OkHttpClient client;
}
