/*
 * Model contract for login; results are delivered through the raw Callback instead of a return
 * value.
 */
package unnamed;

/**
 * Model 层接口
 */
public interface LoginModel extends BaseModel {
    void clear();

    /**
     * 登陆
     */
    void login(String username, String password, Callback callback);

    /**
     * 自动登陆
     */
    void autoLogin(String username, String password, Callback callback);
}
