/*
 * Wraps one lazily created OkHttp client behind static methods that send GET, form POST, PUT and
 * DELETE, and multipart upload requests asynchronously. Each request method fetches the shared
 * instance and calls a private method that builds a Request, skipping any param or header whose
 * value is null or empty, then hands it to execute or enqueueForBytes. execute enqueues the call,
 * gives the Call to Callback.onStart, then on the OkHttp thread reads the body as a string. It
 * converts that string to the callback's type argument through JsonUtils unless the type is
 * String, and posts success or failure to the main thread through a Handler. Callback learns its
 * type argument by reflection, so callers must subclass it directly with a concrete type argument.
 */
package unnamed;

import android.util.Log;
import com.google.gson.JsonParseException;
import com.google.gson.internal.$Gson$Types;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class OkHttpUtils {
    /**
     * Created on first use by getInstance, so every static request method shares this one client
     * and its connection pool.
     */
    private static OkHttpUtils instance;
    private OkHttpClient client;
    /**
     * Bound to the main looper, so Runnables posted from OkHttp worker threads run on the UI
     * thread.
     */
    private Handler handler;
    private static final String TAG = "OkHttpUtils";


    private OkHttpUtils() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(60, TimeUnit.SECONDS);//设置写入超时时间
        handler = new Handler(Looper.getMainLooper());
        client = builder.build();
    }

    /**
     * Synchronized so that two threads making their first request at the same time still create
     * only one instance and one client.
     */
    private static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }


    private void getAsync(String url, final Callback callback) {
        Request request = new Request.Builder()
                .url(url)
                .build();
        execute(callback, request);
    }


    /**
     * Header entries with a null or empty value are dropped, e.g. [("token",""),("a","1")] sends
     * only a: 1; keys are not checked, and headers must be non-null for the loop.
     */
    private void getWithHeadersAsync(String url, final Callback callback, final List<Param> headers) {
        Headers.Builder builder = new Headers.Builder();
        for (Param p:
                headers) {
            if (TextUtils.isEmpty(p.value)){
                continue;
            }
            builder.add(p.key,p.value);
        }
        Request request = new Request.Builder()
                .url(url)
                .headers(builder.build())
                .build();
        execute(callback,request);
    }


    /**
     * This sends a POST with params as a form body. The three-argument postForm ends up here.
     */
    private void postFormAsync(String url, final Callback callback, final List<Param> params) {
        Request request = buildPostRequest(url, params);
        execute(callback,request);
    }


    /**
     * Builds the same request as postFormWithHeadersAsync, but the result is delivered parsed
     * through execute rather than as raw bytes.
     */
    private void postFormAsync(String url, Callback callback, List<Param> params, List<Param> headers) {
        Request request = buildPostRequestWithHeaders(url, params, headers);
        execute(callback, request);
    }


    private void putFormAsync(String url, Callback callback, List<Param> params, List<Param> headers) {
        Request request = buildPutRequest(url, params, headers);
        execute(callback, request);
    }

    private void deleteFormAsync(String url, Callback callback, List<Param> params, List<Param> headers) {
        Request request = buildDeleteRequest(url, params, headers);
        execute(callback, request);
    }

    /**
     * The file is sent as a multipart part next to the non-empty params, and the result is parsed
     * like any other call through execute.
     */
    private void uploadFileAsync(String url, File file, Callback callback, List<Param> params, List<Param> headers) {
        Request request = buildUploadRequest(url, file, params, headers);
        execute(callback, request);
    }

    /**
     * Here the callback gets the whole body in onBytes and onSuccess is never called, so the
     * callback's type argument only matters for constructing it.
     */
    private void postFormWithHeadersAsync(String url, final Callback callback, List<Param> params, List<Param> headers){
        Request request = buildPostRequestWithHeaders(url, params, headers);
        enqueueForBytes(callback, request);
    }

    // 返回原始字节；失败在主线程回调，成功则在请求线程回调
    private void enqueueForBytes(final Callback callback, Request request) {
        // Unlike execute, onStart is not called, so the caller never receives this Call, and a
        // failure is reported even when the call was canceled.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The HTTP status is not checked, so an error response's body is also delivered as
                // bytes, on the OkHttp thread.
                callback.onBytes(response.body().bytes());
            }
        });

    }


    /**
     * Builds a url-encoded form; empty values are left out, so with getCommonParams() the body
     * holds only version=0, because every other value there is "".
     */
    private Request buildPostRequest(String url, List<Param> params) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Param param:
                params) {
            if (TextUtils.isEmpty(param.value)){
                continue;
            }
            builder.add(param.key,param.value);
        }
        RequestBody formBody = builder
                .build();
        return new Request.Builder()
                .url(url)
                .post(formBody)
                .build();
    }

    /**
     * Both loops apply the same empty-value filter; headers(...) replaces any headers already set
     * on the builder, so only the non-empty entries of headers are sent.
     */
    private Request buildPostRequestWithHeaders(String url, List<Param> params, List<Param> headers) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Param param:
                params) {
            if (TextUtils.isEmpty(param.value)){
                continue;
            }
            builder.add(param.key, param.value);
        }
        RequestBody formBody = builder.build();
        Headers.Builder headersBuilder = new Headers.Builder();
        for (Param param :
                headers) {
            if (TextUtils.isEmpty(param.value)) {
                continue;
            }
            headersBuilder.add(param.key, param.value);
        }
        return new Request.Builder()
                .url(url)
                .post(formBody)
                .headers(headersBuilder.build())
                .build();
    }

    /**
     * Same filtering as the POST builder, but the form is sent with the PUT method.
     */
    private Request buildPutRequest(String url, List<Param> params, List<Param> headers) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Param param:
             params) {
            if (TextUtils.isEmpty(param.value))
                continue;
            builder.add(param.key,param.value);
        }
        RequestBody formBody = builder.build();
        Headers.Builder headersBuilder = new Headers.Builder();
        for (Param param:
             headers) {
            if (TextUtils.isEmpty(param.value))
                continue;
            headersBuilder.add(param.key,param.value);
        }
        return new Request.Builder()
                .url(url)
                .put(formBody)
                .headers(headersBuilder.build())
                .build();
    }

    /**
     * OkHttp's delete(RequestBody) sends the form as a DELETE request body.
     */
    private Request buildDeleteRequest(String url, List<Param> params, List<Param> headers) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Param param:
                params) {
            if (TextUtils.isEmpty(param.value))
                continue;
            builder.add(param.key,param.value);
        }
        RequestBody formBody = builder.build();
        Headers.Builder headersBuilder = new Headers.Builder();
        for (Param param:
                headers) {
            if (TextUtils.isEmpty(param.value))
                continue;
            headersBuilder.add(param.key,param.value);
        }
        return new Request.Builder()
                .url(url)
                .delete(formBody)
                .headers(headersBuilder.build())
                .build();
    }

    /**
     * FORM type gives multipart/form-data; the text parts come first, in list order, followed by
     * the file part.
     */
    private Request buildUploadRequest(String url, File file, List<Param> params, List<Param> headers) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Param param :
                params) {
            if (TextUtils.isEmpty(param.value)) {
                continue;
            }
            builder.addFormDataPart(param.key, param.value);
        }
        // The field name is always "file" and the filename always "file.jpg", whatever the real
        // file is called.
        Headers partHeaders = Headers.of("Content-Disposition", "form-data; name=\"file\";filename=\"file.jpg\"");
        // RequestBody.create with a File reads the file when the body is written, not here, so the
        // file must still exist when the request is sent.
        MultipartBody multipartBody = builder.addPart(partHeaders, RequestBody.create(MediaType.parse("image/*"), file)).build();
        Headers.Builder headersBuilder = new Headers.Builder();
        for (Param param :
                headers) {
            if (TextUtils.isEmpty(param.value)) {
                continue;
            }
            headersBuilder.add(param.key, param.value);
        }
        return new Request.Builder()
                .url(url)
                .post(multipartBody)
                .headers(headersBuilder.build())
                .build();
    }

    /**
     * The Call is enqueued before onStart, but results are posted to the main looper, so when
     * called from the main thread onStart always runs before onSuccess or onError.
     */
    private void execute(final Callback callback, Request request) {
        Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // A call stopped through cancelAll fails with an IOException; this check keeps
                // such calls from reaching onError.
                if (!call.isCanceled()) {
                    notifyFailure(callback, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
               try {
                    // string() reads the whole body into memory, and the status code is not
                    // checked, so the bodies of error responses are also parsed.
                    String str = response.body().string();
                    // resolveType gives String.class back for Callback<String>, so the raw text is
                    // passed on without JSON parsing.
                    if (callback.type == String.class) {
                        notifySuccess(callback, str);
                    } else {
                        // Parsing runs on the OkHttp thread, so only the finished object is posted
                        // to the UI thread.
                        Object object = JsonUtils.fromJson(str, callback.type);
                        notifySuccess(callback, object);
                    }
                } catch (JsonParseException jsonParseException) {
                    jsonParseException.printStackTrace();
                    notifyFailure(callback, jsonParseException);
               }
            }
        });
        if (callback != null) {
            callback.onStart(call);
        }
    }


    /**
     * Wraps onError in a Runnable for the main-thread Handler; a null callback is ignored.
     */
    private void notifyFailure(final Callback callback, final Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * result is passed as Object to the raw-typed onSuccess, so it must already match the
     * callback's type argument.
     */
    private void notifySuccess(final Callback callback, final Object result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(result);

                }
            }
        });
    }

    /**
     * Generic result handler; its type argument decides how execute converts the response body.
     */
    public static abstract class Callback<T> {
        /**
         * Runs in the constructor of every instance, using the runtime subclass, e.g. new
         * Callback<User>(){...} yields User.
         */
        Type type = resolveType(this.getClass());

        /**
         * getGenericSuperclass returns the ParameterizedType Callback<X> only for a direct
         * subclass with a type argument; a raw subclass gives a plain Class and construction fails
         * with the RuntimeException.
         */
        static Type resolveType(Class<?> subclass) {
            Type superclass = subclass.getGenericSuperclass();
            if (superclass instanceof Class) {
                throw new RuntimeException("Missing type parameter.");

            }
            ParameterizedType parameterized = (ParameterizedType) superclass;
            // Gson's canonical form lets the result be compared with String.class and passed on to
            // JSON conversion.
            return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
        }

        /**
         * Runs on the thread that made the request; a caller can collect the Call here for
         * cancelAll.
         */
        public void onStart(Call call) {
        }

        public abstract void onError(Exception e);

        public abstract void onSuccess(T t);

        /**
         * Called only by enqueueForBytes, on the OkHttp worker thread, not the main thread.
         */
        public void onBytes(byte[] bytes){
        }

    }

    /**
     * Key-value pair for form fields and headers; the request builders skip it when value is null
     * or empty.
     */
    public static class Param {
        public String key;
        public String value;

        public Param() {
        }

        public Param(String key, String value) {
            this.value = value;
            this.key = key;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("Param{");
            sb.append("key='").append(key).append('\'');
            sb.append(", value='").append(value).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }


    /**
     * 通用get请求
     * @param url       接口
     * @param callback  返回处理
     */
    public static void get(String url, Callback callback) {
        // Plain GET with no headers; the response is converted to the callback's type.
        OkHttpUtils.getInstance().getAsync(url, callback);
    }

    /**
     * 带头部信息的get请求
     * @param url       接口
     * @param callback  返回处理
     * @param headers   头部信息
     */
    public static void getWithHeaders(String url,Callback callback,List<Param> headers){
        OkHttpUtils.getInstance().getWithHeadersAsync(url,callback,headers);
    }

    /**
     * 通用post请求form
     * @param url       接口
     * @param callback  返回处理
     * @param params    表单参数
     */
    public static void postForm(String url,Callback callback,List<Param> params){
        // Goes through buildPostRequest, so no headers are added.
        OkHttpUtils.getInstance().postFormAsync(url,callback,params);
    }

    /**
     * 通用post请求form
     * @param url       接口
     * @param callback  返回处理
     * @param params    参数
     * @param headers   头部信息
     */
    public static void postForm(String url, final Callback callback, List<Param> params, List<Param> headers) {
        OkHttpUtils.getInstance().postFormAsync(url, callback, params, headers);
    }

    /**
     * 通用put请求form
     * @param url       接口
     * @param callback  返回处理
     * @param params    参数
     * @param headers   头部信息
     */
    public static void putForm(String url,final Callback callback,List<Param> params,List<Param> headers){
        OkHttpUtils.getInstance().putFormAsync(url,callback,params,headers);
    }

    /**
     * 通用delete请求form
     * @param url       接口
     * @param callback  返回处理
     * @param params    参数
     * @param headers   头部信息
     */
    public static void deleteForm(String url,final Callback callback,List<Param> params,List<Param> headers){
        OkHttpUtils.getInstance().deleteFormAsync(url,callback,params,headers);
    }

    /**
     * 上传文件
     */
    public static void uploadFile(String url, File file, final Callback callback, List<Param> params, List<Param> headers) {
        OkHttpUtils.getInstance().uploadFileAsync(url, file, callback, params, headers);
    }

    /**
     * Sends the same request as the four-argument postForm, but delivers raw bytes to onBytes
     * instead of calling onSuccess.
     */
    public static void postFormWithHeaders(String url,final Callback callback,List<Param> params,List<Param> headers){
        OkHttpUtils.getInstance().postFormWithHeadersAsync(url,callback,params,headers);
    }

    /**
     * Only version has a non-empty value ("0"); the others are "", so the request builders drop
     * them and only version=0 is sent.
     */
    public static List<Param> getCommonParams() {
        ArrayList<Param> params = new ArrayList<>();
        Param sign = new Param("sign", "");
        Param version = new Param("version", String.valueOf(0));
        Log.d(TAG, "verson==============" + 0);
        Param apptype = new Param("apptype", "");
        Param did = new Param("did", "");
        Param model = new Param("model", "");
        Param os = new Param("os", "");
        Param token = new Param("TOKEN", "");
        // The list order is sign, version, apptype, did, os, model, TOKEN, which is also the order
        // of the fields in a form body.
        Collections.addAll(params, sign, version, apptype, did, os, model, token);
        return params;
    }

    /**
     * The list must support clear(); any exception thrown by a cancel or by clear is caught and
     * printed, not rethrown.
     */
    public static void cancelAll(List<Call> callList){
        try {

            if (callList != null) {

                for (int i = 0; i < callList.size(); i++) {

                    // Calls canceled here that came from execute do not reach onError, because of
                    // the isCanceled check.
                    callList.get(i).cancel();

                }
                callList.clear();

            }

        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    /**
     * 获取通用参数
     */
    public static Map<String, String> getCommonHeaders(Context context) {

        // Only apptype has a non-empty value; HashMap keeps no insertion order, and the token key
        // is lower case here, unlike TOKEN in getCommonParams.
        Map<String, String> headers = new HashMap<>();
        headers.put("sign","");
        headers.put("version","");
        headers.put("apptype","android");
        headers.put("did","");
        headers.put("os","");
        headers.put("model","");
        headers.put("token","");
        return headers;
    }

}
