/*
 * Keeps an activity's content view sized to the window's visible area, for instance when a soft
 * keyboard shrinks it. assist attaches a global-layout listener. On each layout, the visible frame
 * height plus the status bar height is compared with the last value, and when it differs it
 * becomes the content view's layout height.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.tallalia.xiaoshishengqian.application.App;

public class KeyboardHeightWorkaround {
    private View contentView;
    private int usableHeightPrevious;
    private ViewGroup.LayoutParams frameLayoutParams;

    private KeyboardHeightWorkaround(Context context){
        // The context must be an Activity, since it is cast to find android.R.id.content.
        contentView = ((Activity)context).findViewById(android.R.id.content);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                possiblyResizeContent();
            }
        });
        frameLayoutParams = contentView.getLayoutParams();
    }

    public static void assist(Context context){
        new KeyboardHeightWorkaround(context);
    }

    private void possiblyResizeContent() {
        int usableHeightNow = computeUsableHeight();
        // usableHeightPrevious starts at 0, so the first layout always writes a height.
        if (usableHeightNow != usableHeightPrevious) {
            frameLayoutParams.height = usableHeightNow;
            contentView.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top + DeviceUtils.getStatusBarHeight(App.getApplicationInstance().getApplicationContext());
    }
}
