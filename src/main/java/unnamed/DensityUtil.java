/*
 * Overrides an Activity's display density so that a fixed design size in px maps exactly onto the
 * screen's width or height. Both public setters route through applyDensity. The Activity's
 * DisplayMetrics are rewritten in place, while the application's metrics are only read, so
 * resetDensity can later copy the untouched application values back and undo the override.
 */
package unnamed;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.tallalia.xiaoshishengqian.application.App;

public class DensityUtil {

	public static void setDensityByWidth(Activity activity, int designedPx) {
		applyDensity(activity, designedPx, true);
	}

	public static void setDensityByHeight(Activity activity, int designedPx) {
		applyDensity(activity, designedPx, false);
	}

	/**
	 * Restores density, scaledDensity and densityDpi from the application metrics, which
	 * applyDensity reads but never changes.
	 */
	public static void resetDensity(Activity activity) {
		DisplayMetrics appDisplayMetrics = App.getApplicationInstance().getResources().getDisplayMetrics();
		DisplayMetrics targetDisplayMetrics = activity.getResources().getDisplayMetrics();
		targetDisplayMetrics.density = appDisplayMetrics.density;
		targetDisplayMetrics.scaledDensity = appDisplayMetrics.scaledDensity;
		targetDisplayMetrics.densityDpi = appDisplayMetrics.densityDpi;
	}

	/**
	 * Example: widthPixels 1080, designedPx 360 gives density 3.0 and densityDpi 3.0 × 160 = 480.
	 * The division is float, so designedPx must be non-zero.
	 */
	private static void applyDensity(Activity activity, float designedPx, boolean byWidth) {
		DisplayMetrics appDisplayMetrics = App.getApplicationInstance().getResources().getDisplayMetrics();
		DisplayMetrics targetDisplayMetrics = activity.getResources().getDisplayMetrics();

		if (byWidth) {
			targetDisplayMetrics.density = targetDisplayMetrics.widthPixels / designedPx;
		} else {
			targetDisplayMetrics.density = targetDisplayMetrics.heightPixels / designedPx;
		}

		// Keeps the user's font scale: an app ratio of 1.15 with density 3.0 gives scaledDensity
		// 3.45.
		targetDisplayMetrics.scaledDensity = targetDisplayMetrics.density *
				(appDisplayMetrics.scaledDensity / appDisplayMetrics.density);
		targetDisplayMetrics.densityDpi = (int) (targetDisplayMetrics.density * DisplayMetrics.DENSITY_DEFAULT);
	}
}
