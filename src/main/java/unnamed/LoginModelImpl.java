/*
 * Checks the credentials locally against fixed literals and answers at once on the caller's
 * thread: the success message when both match exactly, the failure message otherwise. autoLogin
 * and clear do nothing.
 */
package unnamed;

public class LoginModelImpl implements LoginModel {

    @Override
    public void login(String username, String password, Callback callback) {
        // The literal is on the left of equals, so a null username or password leads to failure
        // instead of throwing.
        if ("XX".equals(username) && "1234567a".equals(password)) {
            callback.onSuccess("登陆成功");
        } else {
            callback.onFailure("登录失败");
        }
    }

    @Override
    public void clear() {

    }

    @Override
    public void autoLogin(String username, String password, Callback callback) {

    }
}
