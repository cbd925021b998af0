/*
 * Single-method callback, so a lambda can implement it.
 */
package unnamed;

import android.view.View;

/**
 * 状态布局空数据视图的点击回调
 */
public interface ViewClickCallback {
    void onClick(View view);
}
