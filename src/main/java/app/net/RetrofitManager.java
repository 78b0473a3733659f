/*
 * Builds and caches the process-wide Retrofit instance and the ApiService proxy created from it.
 * getService creates the proxy on first use from getRetrofit. getRetrofit assembles the
 * OkHttpClient, the Gson converter and the RxJava2 call adapter once and reuses them afterwards.
 * The OkHttpClient lives in HttpClientHolder and is created only when the holder has none.
 */
package app.net;

import com.google.gson.Gson;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitManager {
    public static RetrofitManager instance;
    private ApiService service;
    public Retrofit retrofit;
    public static RetrofitManager getInstance(){
        if(null == instance){
            //防止线程安全问题
            synchronized (RetrofitManager.class){
                if(null == instance){
                    instance = new RetrofitManager();
                }
            }
        }
        return instance;
    }

    /**
     * The proxy is created once and then reused; getApiHelper is just another way to reach it.
     */
    public ApiService getService(){
        if(null == service){
            Retrofit retrofit = getRetrofit();
            service = retrofit.create(ApiService.class);
        }
        return service;
    }

    public ApiService getApiHelper(){
        return getService();
    }


    public Retrofit getRetrofit(){
        if(null == retrofit){
            Retrofit.Builder builder = new Retrofit.Builder();
            if (HttpClientHolder.instance == null) {
                synchronized (HttpClientHolder.class) {
                    if (HttpClientHolder.instance == null) {
                        HttpClientHolder.instance = new HttpClientHolder();
                    }
                }
            }
            HttpClientHolder holder = HttpClientHolder.instance;
            // The client is built only once. Every request it sends passes through
            // TokenInterceptor, and the 5000 ms limits apply separately to connecting and to
            // reading.
            if (holder.client == null) {
                TokenInterceptor tokenInterceptor = new TokenInterceptor(holder);
                holder.client = new OkHttpClient.Builder()

                        //设置超时\重试等参数
                        .connectTimeout(5000, TimeUnit.MILLISECONDS)
                        .readTimeout(5000, TimeUnit.MILLISECONDS)
                        .retryOnConnectionFailure(true)
                        .addInterceptor(tokenInterceptor)
                        .proxy(Proxy.NO_PROXY)//禁止使用系统代理，直接连接

                        .build();
            }
            // Gson with default settings matches JSON keys to Java field names, such as code and
            // message in BaseBean.
            Gson gson = new Gson();
            // Retrofit requires the base URL to end in a slash, and relative paths append to it.
            // The system property app.base.url replaces it, e.g. to reach a local stand-in server.
            // The RxJava2 adapter lets ApiService return Observable, while Call methods use
            // Retrofit's built-in adapter.
            builder.client(holder.client)
                    .baseUrl(System.getProperty("app.base.url", "https://server.example/api/delivery/"))
                    .addConverterFactory(new JsonConverterFactory(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            // Storing the result makes later calls skip this whole block.
            retrofit = builder.build();
        }
        return retrofit;

    }


}
