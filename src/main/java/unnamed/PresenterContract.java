package unnamed;

/**
 * Binds a presenter to a view. Attach first, detach when done. isViewAttached reports which state
 * it is in.
 */
public interface PresenterContract<T extends BaseView> {

    /**
     * Binds the presenter to the UI, 绑定presenter到ui上
     * @param view equivalent to UI view
     */
    void attachView(T view);

    /**
     * Unbinds the presenter from the UI
     * 从ui上解绑定
     */
    void detachView();

    /**
     * Status quo of presenter and interface binding
     * presenter和ui的绑定关系的现状，
     * @return true if a view is attached, false otherwise
     * 返回true已绑定，false未绑定
     */
    boolean isViewAttached();
}
