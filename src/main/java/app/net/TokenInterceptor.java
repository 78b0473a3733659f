/*
 * OkHttp interceptor that stamps each request with the saved token and an app version header. It
 * then buffers the response body so the body can be read and still be passed on. For form POSTs it
 * also joins the fields into decoded name=value text.
 */
package app.net;

import java.io.IOException;
import java.net.URLDecoder;

import app.util.UserConfig;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class TokenInterceptor implements Interceptor {
    public TokenInterceptor(HttpClientHolder holder) {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request oldRequest = chain.request();
        // addHeader adds rather than replaces, and OkHttp rejects a null header value, so
        // UserConfig.getToken must return non-null.
        Request.Builder builder = oldRequest.newBuilder().addHeader("token", UserConfig.getToken()).addHeader("version","1.0.19");
        Request request = builder.method(oldRequest.method(), oldRequest.body()).build();
        Response response = chain.proceed(request);
        MediaType mediaType = response.body().contentType();
        // string() consumes the one-shot body, which is why a fresh body is rebuilt from content
        // further down.
        String content = response.body().string();
        if("POST".equals(request.method())) {
            StringBuilder sb = new StringBuilder();
            if (request.body() instanceof FormBody) {
                FormBody body = (FormBody) request.body();
                // Fields a=1 and b=x%20y give a=1,b=x%20y, which becomes a=1,b=x y once the last
                // comma is trimmed and the text decoded.
                for (int i = 0, size = body.size(); i < size; i++) {
                    sb.append(body.encodedName(i));
                    sb.append("=");
                    sb.append(body.encodedValue(i));
                    sb.append(",");
                }
                // 去掉末尾的逗号，空表单时没有逗号可去
                if (sb.length() > 0) {
                    sb.delete(sb.length() - 1, sb.length());
                }
                String bodyString = URLDecoder.decode(sb.toString(), "UTF-8");
            }
        }
        response = response.newBuilder()
                .body(ResponseBody.create(mediaType, content))
                .build();
        return response;
    }
}
