/*
 * Sends each API call as a JSON POST on one shared OkHttp client and unwraps the reply envelope
 * into a RequestCallback on the main thread. request builds the call with buildRequest, and both
 * OkHttp callbacks lead into deliver or postError. deliver reads code, msg and data and takes the
 * token-expired, error or success branch, using parseData to turn data into dataClass objects. For
 * endpoints that opt into caching, a successful body is stored and replayed when a later identical
 * call fails at the network level.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 接口请求：POST json到ApiEndpoint的地址，带登录token和app请求头；
 * 返回{"code":0成功/401未登录/其他错误,"msg":提示,"data":数据}，在主线程回调
 */
public class NetworkRequest {

    private static final String TAG = "NetworkRequest";
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_TOKEN_EXPIRED = 401;
    /** 网络不通或返回无法解析 */
    public static final int CODE_NETWORK_ERROR = -1;
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * One client is shared by every request, so cancelByTags can find all calls through its
     * dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** needUseCache的接口：最近一次成功的返回，网络不通时使用 */
    private static final Map<String, String> RESPONSE_CACHE = new HashMap<>();

    public static abstract class RequestCallback<T> {
        /**
         * @param response 原始返回内容
         * @param data     data转成的对象(类型为null或String时是data的文本)
         * @param message  服务端的提示
         */
        public abstract void onSuccess(String response, T data, String message);

        public void onError(String message, int code) {
        }

        public void onTokenExpired() {
        }
    }

    /**
     * Returns at once, and the result arrives later through the callback. T must match what
     * parseData gives for dataClass: the object, a List when data is an array, or text when
     * dataClass is null or String.
     */
    public static <T> void request(ApiEndpoint endpoint, Map<String, Object> params, Class<?> dataClass,
                                   RequestCallback<T> callback) {
        final Request request = buildRequest(endpoint, params);
        // The key uses the map's toString, e.g. url ".../list" with {page=1} gives
        // ".../list{page=1}". Null params append "null".
        final String cacheKey = endpoint.needUseCache() ? endpoint.getUrl() + params : null;
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call, e.g. one cancelled by cancelByTags, gets no callback at all.
                if (call.isCanceled()) {
                    return;
                }
                String cached = cacheKey == null ? null : getCache(cacheKey);
                if (cached != null) {
                    // cacheKey is passed as null so the replayed body is not stored a second time.
                    deliver(cached, dataClass, callback, null);
                } else {
                    Log.w(TAG, endpoint.getUrl(), e);
                    postError(callback, "网络异常，请稍后重试", CODE_NETWORK_ERROR);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                try {
                    // The body is read completely before closing. The finally block frees the
                    // connection even if reading throws.
                    body = response.body() == null ? "" : response.body().string();
                } finally {
                    response.close();
                }
                // A cancel that lands while the body is being read still suppresses delivery.
                if (!call.isCanceled()) {
                    deliver(body, dataClass, callback, cacheKey);
                }
            }
        });
    }

    public static <T> void ajax(ApiEndpoint endpoint, Map<String, Object> params, Class<?> dataClass,
                                RequestCallback<T> callback) {
        request(endpoint, params, dataClass, callback);
    }

    /**
     * Like request, this enqueues and returns before any callback runs.
     */
    public static <T> void requestSync(ApiEndpoint endpoint, Map<String, Object> params, Class<?> dataClass,
                                       RequestCallback<T> callback) {
        request(endpoint, params, dataClass, callback);
    }

    /**
     * 取消带有这些别名(ApiEndpoint.getUrlAlias)的请求
     */
    public static void cancelByTags(List<String> urlAliases) {
        if (urlAliases == null || urlAliases.isEmpty()) {
            return;
        }
        // Queued and running calls are both checked, so a request is cancelled whether or not it
        // has started.
        List<Call> calls = new ArrayList<>(CLIENT.dispatcher().queuedCalls());
        calls.addAll(CLIENT.dispatcher().runningCalls());
        for (Call call : calls) {
            // The tag compared here is the endpoint's url alias that buildRequest attached.
            if (urlAliases.contains(call.request().tag())) {
                call.cancel();
            }
        }
    }

    private static Request buildRequest(ApiEndpoint endpoint, Map<String, Object> params) {
        Map<String, Object> body = new LinkedHashMap<>();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Entries with null values are skipped. The LinkedHashMap keeps the remaining keys
                // in the caller's order.
                if (entry.getValue() != null) {
                    body.put(entry.getKey(), entry.getValue());
                }
            }
        }
        // A missing token is sent as an empty accessToken header. deviceId falls back to
        // DeviceUtils.getDeviceId() when nothing is cached.
        String token = (String) CacheStore.getInstance().get("accessToken", "");
        return new Request.Builder()
                .url(endpoint.getUrl())
                .tag(endpoint.getUrlAlias())
                .header("accessToken", token == null ? "" : token)
                .header("clientType", "Android")
                .header("deviceId", (String) CacheStore.getInstance().get("deviceId", DeviceUtils.getDeviceId()))
                .header("currentVersion", DeviceUtils.getVersionName())
                .header("clientCatalog", "xiaoshishengqian_app_01")
                .header("channelCode", ChannelUtils.getChannel())
                .post(RequestBody.create(JSON, JsonUtils.toJson(body)))
                .build();
    }

    /**
     * Runs on an OkHttp thread, and every callback it triggers is posted to MAIN. For example,
     * {"code":0,"msg":"ok","data":{"id":5}} calls onSuccess with the parsed object and "ok".
     * {"code":401} calls only onTokenExpired, and {"code":7} calls onError with code 7.
     */
    @SuppressWarnings("unchecked")
    private static <T> void deliver(String body, Class<?> dataClass, RequestCallback<T> callback, String cacheKey) {
        final JsonObject envelope;
        try {
            // Non-JSON text or a top-level array lands here and is reported as CODE_NETWORK_ERROR.
            envelope = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            postError(callback, "服务器返回数据异常", CODE_NETWORK_ERROR);
            return;
        }
        // A reply without code counts as -1 and so takes the error branch.
        final int code = envelope.has("code") ? envelope.get("code").getAsInt() : CODE_NETWORK_ERROR;
        final String message = envelope.has("msg") && !envelope.get("msg").isJsonNull()
                ? envelope.get("msg").getAsString() : "";
        if (code == CODE_TOKEN_EXPIRED) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.onTokenExpired();
                }
            });
            return;
        }
        if (code != CODE_SUCCESS) {
            postError(callback, message, code);
            return;
        }
        final T data;
        try {
            // The cast is unchecked, so the caller's T is relied on to match the parsed type.
            data = (T) parseData(envelope.get("data"), dataClass);
        } catch (RuntimeException e) {
            Log.w(TAG, "parse data", e);
            postError(callback, "服务器返回数据异常", CODE_NETWORK_ERROR);
            return;
        }
        // The body is stored only after data has parsed, so a body that fails parsing is never
        // replayed from the cache.
        if (cacheKey != null) {
            putCache(cacheKey, body);
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(body, data, message);
            }
        });
    }

    /**
     * data为数组时转成dataClass的列表；dataClass为null或String时返回data的文本
     */
    private static Object parseData(JsonElement data, Class<?> dataClass) {
        // Missing or null data still reaches onSuccess, with data set to null.
        if (data == null || data.isJsonNull()) {
            return null;
        }
        if (dataClass == null || dataClass == String.class) {
            return data.isJsonPrimitive() ? data.getAsString() : data.toString();
        }
        // Each element is converted on its own, e.g. [{"id":1},{"id":2}] becomes a two-item list
        // of dataClass objects.
        if (data.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            JsonArray array = data.getAsJsonArray();
            for (JsonElement item : array) {
                list.add(JsonUtils.fromJson(item, dataClass));
            }
            return list;
        }
        return JsonUtils.fromJson(data, dataClass);
    }

    private static <T> void postError(final RequestCallback<T> callback, final String message, final int code) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // An empty server msg is replaced by the default failure text, so the page always
                // has a message to show.
                callback.onError(TextUtils.isEmpty(message) ? "请求失败" : message, code);
            }
        });
    }

    /**
     * Synchronized because OkHttp callbacks for different calls can run at the same time on
     * different threads.
     */
    private static synchronized String getCache(String key) {
        return RESPONSE_CACHE.get(key);
    }

    private static synchronized void putCache(String key, String body) {
        RESPONSE_CACHE.put(key, body);
    }
}
