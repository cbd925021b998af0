/*
 * Keeps the attached view for a presenter; detachView clears it, so isViewAttached is then false.
 */
package unnamed;

public abstract class BasePresenter<T extends BaseView> implements PresenterContract<T> {

    protected T view;

    @Override
    public void attachView(T view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public boolean isViewAttached() {
        return this.view != null;
    }
}
