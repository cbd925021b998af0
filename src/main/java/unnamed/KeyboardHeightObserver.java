/*
 * Watches global layout passes of an activity's content view and decides whether the soft keyboard
 * is open by comparing the visible window height with the root view's height. create only captures
 * the first child of android.R.id.content and its FrameLayout params; nothing is observed until
 * setResizeContent or setListener registers the layout listener. On each pass where the visible
 * height has changed, it may shrink the content to the visible height, notifies the listener and
 * requests a new layout.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.tallalia.xiaoshishengqian.application.App;

public class KeyboardHeightObserver {
    private boolean attach;
    private KeyboardStateListener listener;

    public static KeyboardHeightObserver create(Activity activity) {
        return new KeyboardHeightObserver(activity);
    }

    private Activity activity;
    private View contentView;
    private FrameLayout.LayoutParams contentParams;

    private boolean keyboardOpen;
    private int lastVisibleHeight;

    private KeyboardHeightObserver(Activity activity) {
        this.activity = activity;
        FrameLayout content = activity.findViewById(android.R.id.content);
        this.contentView = content.getChildAt(0);
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    /**
     * Installs a do-nothing listener, so this call only turns resizing on or off while still
     * starting observation.
     */
    public void setResizeContent(boolean attach) {
        this.attach = attach;
        this.listener = new KeyboardStateListener() {
            @Override
            public void onKeyboardStateChanged(boolean opened) {
            }
        };
        setListener(listener);
    }


    private void checkKeyboardHeight() {
        int visibleHeight = computeVisibleHeight();

        // lastVisibleHeight starts at 0, so the first pass with a non-zero height always notifies.
        if (visibleHeight != lastVisibleHeight) {
            int screenHeight = contentView.getRootView().getHeight();
            int diff = screenHeight - visibleHeight;

            // the keyboard counts as open once it covers more than a quarter of the screen
            if (diff > (screenHeight / 4)) {
                keyboardOpen = true;
            } else {
                keyboardOpen = false;
            }

            if (attach) {
                contentParams.height = visibleHeight;
            }

            listener.onKeyboardStateChanged(keyboardOpen);
            contentView.requestLayout();

            lastVisibleHeight = visibleHeight;
        }
    }

    private int computeVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);

        // The visible frame height plus DeviceUtils.getStatusBarHeight. Example: root height 2000,
        // frame 1340, bar 60 gives 1400; diff 600 is above 2000 / 4 = 500, so the keyboard counts
        // as open.
        return r.bottom - r.top + DeviceUtils.getStatusBarHeight(App.getApplicationInstance().getApplicationContext());
    }

    /**
     * Replaces the listener field, but each call registers one more global-layout listener on the
     * content view's tree.
     */
    public void setListener(KeyboardStateListener listener) {
        this.listener = listener;

        ViewTreeObserver.OnGlobalLayoutListener l = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                checkKeyboardHeight();
            }
        };
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(l);
    }

    public interface KeyboardStateListener {
        public void onKeyboardStateChanged(boolean opened);
    }
}
