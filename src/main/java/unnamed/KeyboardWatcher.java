/*
 * Reports the soft keyboard showing and hiding for an activity whose window resizes for it, by
 * watching height changes of the android.R.id.content view. The constructor registers a global
 * layout listener at once and throws IllegalArgumentException if the window does not use
 * adjustResize; release removes the listener. The activity, view and listener are held only
 * weakly, so the caller must keep its own reference to the listener, or callbacks stop once it is
 * garbage collected.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

public class KeyboardWatcher {
    private WeakReference<Activity> activityRef;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private WeakReference<View> contentViewRef;
    private WeakReference<KeyboardListener> listenerRef;

    public KeyboardWatcher(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
        register();
    }

    /**
     * 设置监听
     */
    public void setListener(KeyboardListener listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    /**
     * Before API 16 the older removal method name is used; until release runs, the layout listener
     * stays on the view tree.
     */
    public void release() {
        if (contentViewRef.get() == null)
            return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            contentViewRef.get().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        } else {
            contentViewRef.get().getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }
    }

    private void register() {
        if (!isAdjustResize()) {
            throw new IllegalArgumentException(String.format("Activity %s should have windowSoftInputMode=\"adjustResize\"" +
                    "to make KeyboardWatcher working. You can set it in AndroidManifest.xml", activityRef.get().getClass().getSimpleName()));
        }
        layoutListener = new LayoutListener();
        contentViewRef = new WeakReference<View>(activityRef.get().findViewById(android.R.id.content));
        contentViewRef.get().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private boolean isAdjustResize() {
        return (activityRef.get().getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST) == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
    }

    /**
     * 监听GlobalLayout来判断键盘的打开和关闭
     */
    class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        int fullHeight; //用于记录软键盘弹出隐藏的临界值
        boolean keyboardShown;
        boolean hasLaidOut;

        private LayoutListener() {
        }

        @Override
        public void onGlobalLayout() {

            if (fullHeight == 0) { //activity初始化后会先执行一次onGlobalLayout，用于记录初始界面高度
                fullHeight = contentViewRef.get().getHeight();
                return;
            }

            // Example: with fullHeight 1800 and a current height of 1100, onKeyboardShown(700) is
            // called. keyboardShown makes each show and hide fire once per change, and hasLaidOut
            // lets the first comparing pass report either state.
            if (fullHeight > contentViewRef.get().getHeight()) { //当界面高度缩小时，键盘显示
                // While no listener is alive, keyboardShown stays unchanged, so the show is
                // reported on a later pass once a listener is set.
                if (listenerRef.get() != null) {
                    if (!hasLaidOut || !keyboardShown) {
                        keyboardShown = true;
                        listenerRef.get().onKeyboardShown(fullHeight - contentViewRef.get().getHeight());
                    }
                }
            } else { //当界面高度与初始高度相等时，键盘隐藏
                if (!hasLaidOut || keyboardShown) {
                    keyboardShown = false;
                    // Hidden is posted to the view's message queue, so the listener runs after the
                    // current layout pass rather than during it.
                    contentViewRef.get().post(new Runnable() {
                        @Override
                        public void run() {
                            if (listenerRef.get() != null) {
                                listenerRef.get().onKeyboardHidden();
                            }
                        }
                    });
                }
            }

            hasLaidOut = true;

        }
    }

    public interface KeyboardListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden();
    }
}
