/*
 * OkHttp interceptor that rewrites each outgoing request to carry exactly one User-Agent header,
 * taken from DeviceInfo.getUserAgent(), before passing it down the chain.
 */
package unnamed;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/**
 * 替换请求的 User-Agent 请求头
 */
public class UserAgentInterceptor implements Interceptor {

    @Override public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Request requestWithUserAgent = originalRequest.newBuilder()
                .removeHeader("User-Agent")
                .addHeader("User-Agent", DeviceInfo.getUserAgent())
                .build();
        return chain.proceed(requestWithUserAgent);
    }
}
