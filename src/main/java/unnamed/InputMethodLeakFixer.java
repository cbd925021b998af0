/*
 * Uses reflection to clear InputMethodManager fields that still point at a View of the given
 * activity, so the system service stops holding that view.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * 防止输入法内存泄露：清掉InputMethodManager中仍指向该Activity视图的引用
 */
public class InputMethodLeakFixer {

    private static final String[] FIELDS = {"mCurRootView", "mServedView", "mNextServedView"};

    public static void fixInputMethodLeak(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (String name : FIELDS) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(imm);
                // Only views whose context is this exact activity are nulled. A view of another
                // activity, or a missing field, is left alone.
                if (value instanceof View && ((View) value).getContext() == activity) {
                    field.set(imm, null);
                }
            } catch (Throwable ignored) {
                // 不同系统版本字段不同，取不到就跳过
            }
        }
    }
}
