/*
 * Passes login requests to a LoginModelImpl it owns and forwards the model's message to the view,
 * but only while a view is attached. autoLogin and release do nothing.
 */
package unnamed;

public class LoginPresenterImpl extends BasePresenter<LoginContract.LoginView> implements LoginContract.LoginPresenter {

    private final LoginModelImpl model = new LoginModelImpl();

    @Override
    public void login(String username, String password) {
        model.login(username, password, new Callback<String, String>() {
            @Override
            public void onSuccess(String data) {
                // The model calls back on the same thread before login returns, so the result
                // reaches a view only if one is attached when login is called.
                if (isViewAttached()) {
                    view.onLoginSuccess(data);
                }
            }

            @Override
            public void onFailure(String error) {
                if (isViewAttached()) {
                    view.onLoginFailure(error);
                }
            }
        });
    }


    @Override
    public void autoLogin(String username, String password) {

    }

    @Override
    public void release() {
    }

}
