/*
 * Reports whether the default camera can be opened, its parameters read and written back, and a
 * preview started; any exception gives false, and an opened camera is released in finally.
 */
package unnamed;

import android.hardware.Camera;

public class CameraChecker {

    public static boolean canOpenCamera() {
        Camera mCam = null;
        try {
            mCam = Camera.open();
            Camera.Parameters p = mCam.getParameters();
            mCam.setParameters(p);
            mCam.startPreview();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (mCam != null) {
                mCam.release();
            }
        }
    }
}
