/*
 * Contract for views that show and hide an error state.
 */
package unnamed;

public interface BaseView {

    //显示错误信息
    void showError();

    //隐藏错误信息
    void hideError();

}
