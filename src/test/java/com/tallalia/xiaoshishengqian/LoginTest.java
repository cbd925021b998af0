/*
 * Runs the login, password reset, log-out and account removal screens with AppDriver against the
 * test server. It checks CacheStore, the EventBus events, and the server's own answer for the
 * stored token. A subscriber registered before each test records every EventBusBean type in
 * events, and smsLogin clears that list once its login completes, so later checks see only new
 * LOGIN or LOGOUT events. SMS codes and captchas are read from BackendServer, as a user would read
 * them off the phone or the image. Taps go through tap or dialogTap, which first sleep 550 ms of
 * real time.
 */
package com.tallalia.xiaoshishengqian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonParser;
import com.tallalia.xiaoshishengqian.entities.EventBusBean;
import com.tallalia.xiaoshishengqian.ui.activity.LoginActivity;
import com.tallalia.xiaoshishengqian.ui.activity.SetPasswordActivity;
import com.tallalia.xiaoshishengqian.ui.activity.SettingActivity;
import com.tallalia.xiaoshishengqian.ui.activity.VerifyPhoneNumberActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stubserver.BackendServer;
import unnamed.CacheStore;
import unnamed.ImageVerifyCodeDialog;
import unnamed.SmsVerifyCodeDialog;

/** SMS/password login, password reset, log out and account removal against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private AppDriver driver;
    private BackendServer server;

    /**
     * Inner rather than static, so it adds to this test instance's events list; EventBus calls on
     * for each EventBusBean posted while it is registered.
     */
    public class Events {
        @Subscribe
        public void on(EventBusBean event) {
            events.add(event.getType());
        }
    }

    private final Events subscriber = new Events();

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        server = AppDriver.server();
        // Registered before any screen opens, so events from the first step are recorded.
        EventBus.getDefault().register(subscriber);
    }

    @After
    public void tearDown() {
        // Unregistered so that the default bus, which all tests share, does not hold this instance
        // into the next test.
        EventBus.getDefault().unregister(subscriber);
        driver.close();
    }

    @Test
    public void smsLoginStoresTheServersTokenAndPostsLogin() throws Exception {
        String phone = "13900061001";
        Activity login = open(LoginActivity.class);
        driver.type("edit_number", phone);
        // requestCode returns only once the server has a new code and the button shows its
        // countdown.
        String code = requestCode(phone, "btn_get_verifycode");
        assertFalse("60 s countdown", driver.find("btn_get_verifycode").isEnabled());
        driver.type("edit_verifyCode", code);
        tap("btn_login");

        // A successful login finishes LoginActivity.
        until("login finished", login::isFinishing);
        assertTrue(events.contains("LOGIN"));
        // store returns the given default for a missing key, so true here means the key was
        // stored.
        assertEquals(true, store("IS_LOGIN", false));
        assertEquals(phone, store("accountLogin", ""));
        assertEquals("139****1001", store("accountMask", ""));
        // The stored token is accepted by the server: account-info answers with code 0.
        assertEquals("the stored token is the server's", 0, serverCode("web-app/account/account-info", token()));
        // Login also caches the mine tab's large items as a JSON array string.
        assertTrue(((String) store("APP_MINE_BIG_ITEMS", "")).startsWith("["));
    }

    @Test
    public void loginScreenRefusesBadInputWrongCodeAndTheOneKeyService() throws Exception {
        String phone = "13900061002";
        Activity login = open(LoginActivity.class);
        // Request log size beforehand; a bad number must add no request.
        int requests = server.requestLog().size();
        // Seven digits is too short for a phone number.
        driver.type("edit_number", "1390006");
        tap("btn_get_verifycode");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertEquals("no request for a bad number", requests, server.requestLog().size());

        driver.type("edit_number", phone);
        // wrong changes the first character, so the typed code cannot match.
        driver.type("edit_verifyCode", wrong(requestCode(phone, "btn_get_verifycode")));
        tap("btn_login");
        toast("验证码错误");
        assertFalse(login.isFinishing());
        assertEquals(false, store("IS_LOGIN", false));
        assertEquals("", token());

        // 一键登录：运营商服务在此不可用，替身拒绝，页面照旧提示
        assertTrue(driver.find("iv_onekey_login").isShown());
        tap("iv_onekey_login");
        toast("一键登录服务在此不可用");
        assertFalse(events.contains("LOGIN"));
    }

    @Test
    public void repeatedSendsAskForTheImageCaptcha() throws Exception {
        String phone = "13900061003";
        open(LoginActivity.class);
        driver.type("edit_number", phone);
        String code = null;
        // Two sends, each waiting out its countdown (65 s of pumped time) until the button reads
        // 重新获取 and is enabled again.
        for (int i = 0; i < 2; i++) {
            code = requestCode(phone, "btn_get_verifycode");
            Button getCode = (Button) driver.find("btn_get_verifycode");
            assertTrue("countdown ends", driver.pumpUntil(65000, () -> "重新获取".contentEquals(getCode.getText())));
            assertTrue(getCode.isEnabled());
        }
        // The third send asks for an image captcha first.
        tap("btn_get_verifycode");
        until("captcha dialog", () -> dialog(ImageVerifyCodeDialog.class) != null);
        ImageVerifyCodeDialog dialog = dialog(ImageVerifyCodeDialog.class);
        // Waits for the captcha bitmap; image returns null until a BitmapDrawable is set.
        until("captcha image", () -> image(dialog) != null);
        String shown = server.lastCaptcha(phone);

        // A wrong captcha keeps the dialog up, loads a new captcha and sends no SMS.
        dialogType(dialog, "et_verify_code", wrong(shown));
        dialogTap(dialog, "btn_positive");
        toast("图形验证码错误，请重新输入");
        assertTrue(dialog.getDialog().isShowing());
        until("a new captcha", () -> server.lastCaptcha(phone) != null && !shown.equals(server.lastCaptcha(phone)));
        assertEquals("no SMS yet", code, server.lastSmsCode(phone));

        // The new captcha, entered correctly, sends the SMS, closes the dialog and starts the
        // countdown.
        dialogType(dialog, "et_verify_code", server.lastCaptcha(phone));
        String sent = code;
        dialogTap(dialog, "btn_positive");
        until("SMS sent", () -> !sent.equals(server.lastSmsCode(phone)) && !driver.find("btn_get_verifycode").isEnabled());
        // The dialog counts as closed whether its Dialog was dropped or only hidden.
        assertTrue(dialog.getDialog() == null || !dialog.getDialog().isShowing());
    }

    @Test
    public void forgottenPasswordIsResetThenUsedToLogIn() throws Exception {
        String phone = "13900061004";
        // Logs in by SMS first, so the number is known and there is an older token to compare
        // with.
        smsLogin(phone);
        String smsToken = token();

        Activity login = open(LoginActivity.class);
        tap("密码登录");
        tap("tv_forget_password");
        assertTrue(driver.top() instanceof VerifyPhoneNumberActivity);
        // The verify screen carries the number over from login.
        assertEquals(phone, ((EditText) driver.find("edit_number")).getText().toString());
        driver.type("edit_verifyCode", requestCode(phone, "btn_get_verifycode"));
        tap("btn_next");
        until("set password screen", () -> driver.top() instanceof SetPasswordActivity);

        // A mismatched pair is refused first, then a matching pair of letters only; each refusal
        // has its own toast and leaves the user on this screen.
        driver.type("edit_set_password", "abc1234");
        driver.type("edit_confirm_password", "abc12345");
        tap("btn_confirm");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        driver.type("edit_confirm_password", "abcdefg");
        driver.type("edit_set_password", "abcdefg");
        tap("btn_confirm");
        assertEquals("密码须为6-20位字母和数字组合", ShadowToast.getTextOfLatestToast());
        driver.type("edit_set_password", "abc1234");
        driver.type("edit_confirm_password", "abc1234");
        // The eye toggle removes the password transformation, so the text shows.
        tap("iv_set_password_showHide");
        assertFalse("the eye shows the password", ((EditText) driver.find("edit_set_password")).getTransformationMethod()
                instanceof PasswordTransformationMethod);
        // Setting the password also logs in: LoginActivity finishes and the token changes.
        tap("btn_confirm");
        until("logged in with the new password", login::isFinishing);
        assertFalse(driver.top() instanceof SetPasswordActivity);
        assertNotEquals(smsToken, token());

        open(LoginActivity.class);
        tap("密码登录");
        assertEquals(phone, ((EditText) driver.find("edit_number")).getText().toString());
        // The wrong password, one digit longer, is refused.
        driver.type("edit_password", "abc12345");
        tap("btn_login");
        toast("账号或密码错误");
        String resetToken = token();
        // Cleared so that only the password login's LOGIN counts.
        events.clear();
        driver.type("edit_password", "abc1234");
        tap("btn_login");
        until("password login", () -> events.contains("LOGIN"));
        assertNotEquals(resetToken, token());
        assertEquals(0, serverCode("web-app/account/account-info", token()));
    }

    @Test
    public void logOutClearsTheLoginState() throws Exception {
        String phone = "13900061005";
        smsLogin(phone);
        String token = token();
        Activity setting = open(SettingActivity.class);
        tap("btn_loginout");
        // Cancel leaves the user logged in.
        tap("取消");
        assertEquals(true, store("IS_LOGIN", false));

        tap("btn_loginout");
        tap("确认");
        until("settings closed", setting::isFinishing);
        assertTrue(events.contains("LOGOUT"));
        assertEquals(false, store("IS_LOGIN", false));
        // Log out empties the token and the mask but keeps accountLogin.
        assertEquals("", token());
        assertEquals("", store("accountMask", ""));
        assertEquals("the number stays for the next login", phone, store("accountLogin", ""));
        // The old token is refused with code 401.
        assertEquals("the server drops the token", 401, serverCode("web-app/account/account-info", token));
    }

    @Test
    public void accountIsRemovedWithAnSmsCode() throws Exception {
        String phone = "13900061006";
        smsLogin(phone);
        Activity setting = open(SettingActivity.class);
        SmsVerifyCodeDialog dialog = startRemoval(phone);
        // The code the server sent for removal confirms it.
        dialogType(dialog, "et_verify_code", server.lastSmsCode(phone));
        dialogTap(dialog, "btn_positive");
        until("settings closed", setting::isFinishing);
        // The server no longer has the account.
        assertFalse(server.hasAccount(phone));
        assertEquals(false, store("IS_LOGIN", false));
        assertTrue(events.contains("LOGOUT"));
    }

    @Test
    public void aSessionEndedOnTheServerSendsTheUserToLogin() throws Exception {
        String phone = "13900061007";
        smsLogin(phone);
        open(SettingActivity.class);
        SmsVerifyCodeDialog dialog = startRemoval(phone);
        // Ends the session on the server while the dialog is still open, so the confirm goes out
        // with a dead token.
        assertEquals("the session ends elsewhere", 0, serverCode("web-app/account/logout", token()));
        dialogType(dialog, "et_verify_code", server.lastSmsCode(phone));
        dialogTap(dialog, "btn_positive");
        // The dead session sends the user to login, and the account is not removed.
        until("login after removal", () -> driver.top() instanceof LoginActivity);
        assertTrue(server.hasAccount(phone));

        // Log out and the delete-account entry also lead to login while the session is dead.
        open(SettingActivity.class);
        tap("btn_loginout");
        tap("确认");
        until("login after log out", () -> driver.top() instanceof LoginActivity);

        open(SettingActivity.class);
        tap("cl_destroy_account");
        until("login after the removal check", () -> driver.top() instanceof LoginActivity);
    }

    // ---- helpers ----

    private Activity open(Class<? extends Activity> screen) throws Exception {
        // Starts the screen and pumps 500 ms so that its first requests and layout are done.
        Activity a = driver.start(new Intent(app, screen));
        driver.pump(500);
        return a;
    }

    private void smsLogin(String phone) throws Exception {
        Activity login = open(LoginActivity.class);
        driver.type("edit_number", phone);
        driver.type("edit_verifyCode", requestCode(phone, "btn_get_verifycode"));
        tap("btn_login");
        until("logged in", login::isFinishing);
        // Pumps briefly so that events posted right after login arrive before events is cleared.
        driver.pump(200);
        events.clear();
    }

    /** Taps the button that asks for an SMS code and returns the code the phone receives. */
    private String requestCode(String phone, String button) throws Exception {
        // The code before the tap, possibly null; Objects.equals handles null, so the first code
        // ever sent also counts as new.
        String before = server.lastSmsCode(phone);
        tap(button);
        // Waits for both a new code on the server and the button's seconds countdown, whose text
        // ends in 秒.
        until("SMS code", () -> !Objects.equals(before, server.lastSmsCode(phone))
                && ((Button) driver.find(button)).getText().toString().endsWith("秒"));
        return server.lastSmsCode(phone);
    }

    /** From the settings screen: delete account, confirm the warning, and get the SMS code dialog. */
    private SmsVerifyCodeDialog startRemoval(String phone) throws Exception {
        // As in requestCode, the old code marks when the removal SMS has been sent.
        String before = server.lastSmsCode(phone);
        tap("cl_destroy_account");
        // 去意已决 is found by its text once the warning shows.
        until("warning", () -> driver.find("去意已决") != null);
        tap("去意已决");
        until("SMS code dialog", () -> dialog(SmsVerifyCodeDialog.class) != null && !Objects.equals(before, server.lastSmsCode(phone)));
        return dialog(SmsVerifyCodeDialog.class);
    }

    private void until(String what, BooleanSupplier condition) throws Exception {
        // Each wait allows 20 s of pumped time and fails with the given label.
        assertTrue(what, driver.pumpUntil(20000, condition));
    }

    private void toast(String text) throws Exception {
        // Only the latest toast is compared.
        until("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps as a person does: the screens drop a second tap within 500 ms of wall-clock time. */
    private void tap(String idOrText) throws Exception {
        Thread.sleep(550);
        driver.tap(idOrText);
    }

    private static Object store(String key, Object def) {
        // CacheStore gives back the stored objects, such as a Boolean for IS_LOGIN, so callers
        // compare against the matching type.
        return CacheStore.getInstance().get(key, def);
    }

    private static String token() {
        return (String) store("accessToken", "");
    }

    private static String wrong(String code) {
        // Changes only the first character: 9 or A becomes 1 and anything else becomes 9, so
        // 123456 turns into 923456 and 912345 into 112345; the result never equals the input.
        return code.charAt(0) == '9' || code.charAt(0) == 'A' ? "1" + code.substring(1) : "9" + code.substring(1);
    }

    /** The code of the server's envelope for a logged-in call with this token. */
    private int serverCode(String path, String token) throws Exception {
        // Posts an empty JSON object with the token and returns the envelope's code field; 0 means
        // the token was accepted, and the log-out test expects 401 for a dropped one.
        Request request = new Request.Builder().url("http://127.0.0.1:" + server.port() + "/" + path)
                .header("accessToken", token)
                .post(RequestBody.create(MediaType.parse("application/json"), "{}")).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject().get("code").getAsInt();
        }
    }

    /**
     * The code dialog showing on the top screen, found through its fragment: after a confirm the
     * latest Dialog is the loading one, so AppDriver.find no longer reaches the code dialog.
     */
    private <T extends DialogFragment> T dialog(Class<T> type) {
        // Dialog fragments are looked up by their class's canonical name used as the tag.
        Object f = ((FragmentActivity) driver.top()).getSupportFragmentManager().findFragmentByTag(type.getCanonicalName());
        // Returns the fragment only while its Dialog is showing and null otherwise, so until can
        // poll it.
        return f != null && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing() ? type.cast(f) : null;
    }

    private View dialogView(DialogFragment dialog, String id) {
        // Resolves the id name to a resource id in the app's package at run time.
        return dialog.getDialog().findViewById(app.getResources().getIdentifier(id, "id", app.getPackageName()));
    }

    private void dialogType(DialogFragment dialog, String id, String text) throws Exception {
        ((EditText) dialogView(dialog, id)).setText(text);
        // Pumps 200 ms after setting the text so the screen can react to it.
        driver.pump(200);
    }

    private void dialogTap(DialogFragment dialog, String id) throws Exception {
        // The same 550 ms real-time pause as tap, then 1 s of pumping for the reply.
        Thread.sleep(550);
        dialogView(dialog, id).performClick();
        driver.pump(1000);
    }

    private Object image(ImageVerifyCodeDialog dialog) {
        ImageView view = (ImageView) dialogView(dialog, "sdv_vercode");
        // null until a bitmap is set, so it serves as the signal that the captcha has loaded.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }
}
