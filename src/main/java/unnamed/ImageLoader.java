/*
 * Sets an ImageView's content from a resource id, a Bitmap or an http URL. The URL variant shows
 * the placeholder at once, downloads on the shared OkHttp client's background thread and decodes
 * there. It then posts the bitmap to the main thread. The view's tag holds the latest requested
 * URL, so a reused list cell only accepts its newest image.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 图片加载：本地资源、网络图片(先显示占位图)、Bitmap
 */
public class ImageLoader {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void load(Context context, int resId, ImageView imageView) {
        // A zero id leaves the current image as it is, so passing 0 as a placeholder means no
        // placeholder.
        if (imageView != null && resId != 0) {
            imageView.setImageResource(resId);
        }
    }

    public static void load(Context context, Bitmap bitmap, int placeholder, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            // A null bitmap falls back to the placeholder through the resource overload, which
            // also ignores a placeholder of 0.
            load(context, placeholder, imageView);
        }
    }

    public static void load(Context context, String url, int placeholder, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        load(context, placeholder, imageView);
        // Null, empty or non-http strings clear the tag. Any download still running for this view
        // then fails the tag check and is dropped.
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            imageView.setTag(null);
            return;
        }
        imageView.setTag(url);
        // The weak reference lets the view be collected while the download runs. The posted task
        // then finds null and does nothing.
        final WeakReference<ImageView> ref = new WeakReference<>(imageView);
        final String target = url;
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 失败时保留占位图
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (!response.isSuccessful() || response.body() == null) {
                        return;
                    }
                    // Decoding runs on the OkHttp thread, keeping the main thread free. A null
                    // result, meaning the bytes are not an image, leaves the placeholder.
                    final Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                    if (bitmap == null) {
                        return;
                    }
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            ImageView view = ref.get();
                            // 列表复用时只显示最后一次请求的图片
                            if (view != null && target.equals(view.getTag())) {
                                view.setImageBitmap(bitmap);
                            }
                        }
                    });
                } finally {
                    // Runs after decodeStream has finished, and on every early return, so the
                    // connection is always released.
                    response.close();
                }
            }
        });
    }
}
