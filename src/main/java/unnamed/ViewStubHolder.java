/*
 * Wraps one ViewStub fixed at construction; the getter returns the same reference each time.
 */
package unnamed;

import android.view.ViewStub;

/**
 * 自定义加载中/错误视图的ViewStub持有者
 */
public class ViewStubHolder {
    private final ViewStub viewStub;

    public ViewStubHolder(ViewStub viewStub) {
        this.viewStub = viewStub;
    }

    public ViewStub getViewStub() {
        return viewStub;
    }
}
