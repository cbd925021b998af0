/*
 * Groups the login screen's view callbacks and presenter actions. The view receives results
 * through onLoginSuccess and onLoginFailure, and loading state through showLoading and
 * hideLoading.
 */
package unnamed;

public interface LoginContract {

    /**
     * View 层接口
     */
    interface LoginView extends BaseView {
        void onLoginSuccess(String message);

        void onLoginFailure(String error);

        void showLoading();

        void hideLoading();
    }

    /**
     * Presenter 层接口
     */
    interface LoginPresenter {
        void login(String username, String password);
        void autoLogin(String username, String password);
        void release();
    }
}
