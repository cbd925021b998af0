/*
 * Opens the system camera so that the photo is saved to a Uri the caller supplies.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 拍照工具类：打开系统相机，照片写入指定的Uri
 */
public class CaptureHelper {

    /**
     * 打开相机拍照，结果在 onActivityResult 中按 requestCode 返回
     *
     * @param output 照片保存位置（FileProvider 提供的Uri）
     */
    public static void startCamera(Activity activity, Uri output, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When EXTRA_OUTPUT is set, the camera writes the image to output instead of putting a
        // thumbnail in the result data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        activity.startActivityForResult(intent, requestCode);
    }
}
