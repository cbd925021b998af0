/*
 * A single no-argument callback whose run returns nothing.
 */
package unnamed;

/**
 * 状态布局的重试回调
 */
public interface ActionCallback {
    void run();
}
