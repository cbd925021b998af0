/*
 * Makes the status bar see-through, paints a colored view of status-bar height behind it, and pads
 * the activity's content below it. It must run after the content view is set, because it reads the
 * first child of the content frame. Each call adds another placeholder view.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class TranslucentStatusBarUtils {
    
    public static void setTranslucentStatusBar(Activity activity, int statusBarColor) {
        setTranslucentStatusBar(activity, statusBarColor, false);
    }

    public static void setTranslucentStatusBar(Activity activity, int statusBarColor, boolean showDarkDrawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                // On Lollipop and later the translucent flag is cleared again and replaced by
                // layout flags plus a transparent bar color, so the placeholder's color shows
                // without the system's translucent scrim.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
            View statusBarPlaceholder = createStatusBarPlaceholder(activity, statusBarColor);
            final ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            // The placeholder fills the top of the decor view, under the transparent bar.
            decorView.addView(statusBarPlaceholder);
            ViewGroup realContentView = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            // fitsSystemWindows pads the content by the status bar height so it does not sit under
            // the placeholder, and clipToPadding keeps its children out of that padding.
            realContentView.setFitsSystemWindows(true);
            realContentView.setClipToPadding(true);
            if (showDarkDrawable) {
                // The returned mode is ignored. On API 23+ this call replaces the decor view flags
                // set above.
                StatusBarDarkModeUtils.getStatusBarMode(activity);
            }
        }
    }

    private static View createStatusBarPlaceholder(Context context, int statusBarColor) {
        int statusBarHeight = DeviceUtils.getStatusBarHeight(context);
        View statusBarPlaceHolder = new View(context);
        statusBarPlaceHolder.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight));
        statusBarPlaceHolder.setBackgroundColor(statusBarColor);
        return statusBarPlaceHolder;
    }

}
