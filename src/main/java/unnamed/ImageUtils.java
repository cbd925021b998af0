/*
 * Decodes base64 image text into a Bitmap, first cutting off any data-URL header.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

/**
 * 图片工具
 */
public class ImageUtils {

    /**
     * base64图片(可带data:image/...;base64,前缀)转Bitmap，无法解码时返回null
     */
    public static Bitmap base64ToBitmap(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        int comma = base64.indexOf("base64,");
        // 7 is the length of "base64,". "data:image/png;base64,AAAA" keeps "AAAA", and text
        // without the marker is decoded whole.
        String data = comma >= 0 ? base64.substring(comma + 7) : base64;
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            // decodeByteArray returns null for bytes that are not an image. Malformed base64
            // throws and is caught below.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
