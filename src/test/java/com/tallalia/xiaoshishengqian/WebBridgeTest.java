/*
 * Drives the app under Robolectric through AppDriver to test the bridge that H5 pages in
 * CommWebViewActivity use to call the app. Each test starts at MainActivity, opens an H5 screen by
 * logging in and tapping through the mine tab or by starting CommWebViewActivity directly, calls
 * the bridge with dqh, and checks what the app loads back into the WebView. Replies are read as
 * the last URL loaded into the top screen's WebView, so page() sees only the newest reply and
 * await polls until one with the expected prefix arrives. Server effects are checked through
 * AppDriver.server()'s SMS codes and request log, and app state through CacheStore.
 */
package com.tallalia.xiaoshishengqian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tallalia.xiaoshishengqian.ui.activity.LoginActivity;
import com.tallalia.xiaoshishengqian.ui.activity.MainActivity;
import com.tallalia.xiaoshishengqian.ui.webview.CommWebViewActivity;

import java.net.URLEncoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import unnamed.CacheStore;
import unnamed.ChannelUtils;
import unnamed.H5Page;

/**
 * H5 pages in CommWebViewActivity calling the app through window.Android (JsBridge), and the
 * answers the app sends back to the callback the page named.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    /**
     * A new driver is made for each test in launch and closed in close.
     */
    private AppDriver driver;

    @Before
    public void launch() throws Exception {
        driver = new AppDriver();
        driver.launch();
        // Each test relies on MainActivity being on top before it starts, so launch pumps for up
        // to 20 seconds until it is.
        assertTrue(driver.pumpUntil(20000, () -> driver.top() instanceof MainActivity));
    }

    @After
    public void close() {
        driver.close();
    }

    /** Logs in with an SMS code from the mine tab and opens the member page "会员订单" (a CommWebViewActivity). */
    private void loginAndOpenPage(String phone) throws Exception {
        // This tap opens the LoginActivity that login asserts on first.
        driver.tap("我的");
        driver.tap("登录/注册");
        login(phone);
        driver.tap("会员订单");
        assertTrue(driver.top() instanceof CommWebViewActivity);
    }

    /**
     * Needs LoginActivity on top: it requests a code, waits up to 5 seconds for the server to
     * record one for this phone, and types that code back.
     */
    private void login(String phone) throws Exception {
        assertTrue(driver.top() instanceof LoginActivity);
        driver.type("edit_number", phone);
        driver.tap("btn_get_verifycode");
        assertTrue(driver.pumpUntil(5000, () -> AppDriver.server().lastSmsCode(phone) != null));
        driver.type("edit_verifyCode", AppDriver.server().lastSmsCode(phone));
        Thread.sleep(600); // the screen drops a second tap within 500 ms
        driver.tap("btn_login");
        // driver.describe() is the failure message, so a login that never leaves the screen
        // reports what the screen showed.
        assertTrue(driver.describe(), driver.pumpUntil(5000, () -> !(driver.top() instanceof LoginActivity)));
    }

    /** The mall tab's H5 page in a web view screen, opened the way the app opens it. */
    private void openMallPage() throws Exception {
        // Opens the H5 screen directly, without logging in, from H5Page.MEMBER_HUISHENG's URL with
        // "mall-tab" appended; the 600 ms pump lets the new activity come to the top before the
        // assertion.
        CommWebViewActivity.startWithOptions(driver.top(), H5Page.MEMBER_HUISHENG.getUrl() + "mall-tab", "商城", true, true);
        driver.pump(600);
        assertTrue(driver.top() instanceof CommWebViewActivity);
    }

    /** What the app last sent to the page (callbacks arrive as javascript: URLs). */
    private String page() {
        // The WebView shadow records only the last loaded URL, which is null until something has
        // loaded, hence the null check in await.
        WebView webView = AppDriver.findWebView(driver.top().getWindow().getDecorView());
        return shadowOf(webView).getLastLoadedUrl();
    }

    private String await(String prefix) throws Exception {
        // Pumps for at most 5 seconds and does not fail on timeout; it returns whatever was loaded
        // last, so the caller's assertEquals reports the mismatch.
        driver.pumpUntil(5000, () -> page() != null && page().startsWith(prefix));
        return page();
    }

    private void dqh(String action, String params, String callback) throws Exception {
        // Every bridge call goes through dqhJavascript with an action name, JSON params and the
        // callback name to answer; an empty callback is passed where no reply is checked.
        driver.js("dqhJavascript", action, params, callback);
    }

    @Test
    public void storeItemIsSavedThenReadBackToThePage() throws Exception {
        loginAndOpenPage("13908300001");
        dqh("setStoreItem", "{\"type\":\"cart\",\"count\":1}", "onSet");
        // The second write of the same type replaces the first, so the read below expects count 2.
        dqh("setStoreItem", "{\"type\":\"cart\",\"count\":2}", "onSet");
        dqh("getStoreItem", "{\"type\":\"cart\"}", "onGet");
        assertEquals("javascript:onGet('{\"type\":\"cart\",\"count\":2}')", await("javascript:onGet"));
        // a type never saved reads as empty
        dqh("getStoreItem", "{\"type\":\"address\"}", "onGet2");
        // An unsaved type is answered with an empty quoted argument, not a missing one.
        assertEquals("javascript:onGet2('')", await("javascript:onGet2"));
    }

    @Test
    public void pageGetsTheAppHeaderAndTheToken() throws Exception {
        loginAndOpenPage("13908300002");
        dqh("getAppRequestHeader", "{}", "onHeader");
        // Read at once without await, so this reply must already be loaded when the bridge call
        // returns.
        String header = page();
        assertTrue(header, header.startsWith("javascript:onHeader('{"));
        assertTrue(header, header.contains("\"clientType\":\"Android\""));
        assertTrue(header, header.contains("\"clientCatalog\":\"xiaoshishengqian_app_01\""));
        assertTrue(header, header.contains("\"channelCode\":\"" + ChannelUtils.getChannel() + "\""));
        String versionName = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionName;
        assertTrue(header, header.contains("\"currentVersion\":\"" + versionName + "\""));
        assertTrue(header, header.contains("\"deviceId\":\"" + CacheStore.getInstance().get("deviceId", "") + "\""));

        dqh("dqhGetToken", "{}", "onToken");
        // The reply carries the UTF-8 URL-encoded token, with the phone as a second argument;
        // assertFalse keeps the comparison from passing on an empty token, which would encode to
        // an empty string.
        String token = URLEncoder.encode((String) CacheStore.getInstance().get("accessToken", ""), "UTF-8");
        assertFalse(token.isEmpty());
        assertEquals("javascript:onToken('" + token + "','13908300002')", page());
    }

    @Test
    public void loggedOutPageIsSentToLoginAndGetsTheTokenAfter() throws Exception {
        openMallPage();
        // The page was opened without logging in, so storing an item sends the user to
        // LoginActivity.
        dqh("setStoreItem", "{\"type\":\"cart\",\"count\":1}", "onSet");
        assertTrue(driver.top() instanceof LoginActivity);
        driver.back();
        assertTrue(driver.top() instanceof CommWebViewActivity);

        // The token is asked for while logged out, and the reply arrives only after login returns
        // to the page, with the token alone and no phone argument.
        dqh("dqhGetToken", "{}", "onToken");
        login("13908300003");
        assertTrue(driver.top() instanceof CommWebViewActivity);
        String token = URLEncoder.encode((String) CacheStore.getInstance().get("accessToken", ""), "UTF-8");
        assertEquals("javascript:onToken('" + token + "')", await("javascript:onToken"));
    }

    @Test
    public void paymentsEndUnpaidAndThePageIsToldSo() throws Exception {
        loginAndOpenPage("13908300004");
        dqh("toAlipay", "{\"paySystem\":\"AliPay\"}", "onVipPay");
        // A payment that is not made is reported as the string 'false', along with a toast.
        assertEquals("javascript:onVipPay('false')", await("javascript:onVipPay"));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        dqh("normalPay", "{\"paySystem\":\"AliPay\",\"payToken\":\"pt-13908300004\"}", "onPay");
        assertEquals("javascript:onPay('false')", await("javascript:onPay"));

        // Both payment flows still ask the backend for their pay parameters before the payment
        // step.
        assertTrue(AppDriver.server().requestLog().contains("web-app/vip/pay"));
        assertTrue(AppDriver.server().requestLog().contains("web-app/pay/sdk-param"));
        // the Alipay stand-in never pays, so no paid result is posted
        assertFalse(AppDriver.server().requestLog().contains("web-app/vip/post-pay"));
        assertFalse(AppDriver.server().requestLog().contains("web-app/pay/result-by-sdk-callback"));
    }

    @Test
    public void interceptedBackGoesToThePageUntilReleased() throws Exception {
        openMallPage();
        // With interceptType "1", back stays on the screen and calls the named callback with no
        // arguments; "0" lets back close the screen again.
        dqh("interceptNavigationBar", "{\"interceptType\":\"1\"}", "onBack");
        driver.back();
        assertTrue(driver.top() instanceof CommWebViewActivity);
        assertEquals("javascript:onBack()", page());
        dqh("interceptNavigationBar", "{\"interceptType\":\"0\"}", "onBack");
        driver.back();
        assertTrue(driver.top() instanceof MainActivity);
    }

    @Test
    public void pageOpensAnotherPageAndGoesHome() throws Exception {
        driver.tap("商城");
        openMallPage();
        Activity first = driver.top();
        dqh("openNewWebView", "{\"url\":\"http://127.0.0.1/h5/mall/item?id=7\"}", "");
        assertTrue(driver.top() instanceof CommWebViewActivity);
        // openNewWebView opens a second CommWebViewActivity and appends source=xssqAndroid with
        // '&' because the URL already has a query.
        assertEquals("http://127.0.0.1/h5/mall/item?id=7&source=xssqAndroid", page());
        driver.js("gotoPage", "open", "http://127.0.0.1/h5/mall/cart");
        // gotoPage open loads the new URL in the current screen; action close then finishes that
        // screen, and the identity check confirms the first one is back on top.
        assertEquals("http://127.0.0.1/h5/mall/cart", page());
        driver.js("action", "close");
        assertTrue(driver.top() == first);

        // gotoPage home returns to MainActivity, and the text looked for must be showing there.
        driver.js("gotoPage", "home");
        assertTrue(driver.top() instanceof MainActivity);
        assertTrue(driver.find("最高可申请额度(元)") != null);
    }

    @Test
    public void signOutLogsOutSoTheTokenNeedsLoginAgain() throws Exception {
        loginAndOpenPage("13908300005");
        dqh("signOut", "{}", "");
        // IS_LOGIN is cleared after the logout request, so the test pumps for up to 3 seconds
        // instead of checking at once.
        assertTrue(driver.pumpUntil(3000, () -> !(boolean) CacheStore.getInstance().get("IS_LOGIN", false)));
        assertTrue(AppDriver.server().requestLog().contains("web-app/account/logout"));
        // the backend does not force login, so the page stays until it asks for the token
        assertTrue(driver.top() instanceof CommWebViewActivity);
        dqh("dqhGetToken", "{}", "onToken");
        // Once logged out, a token request goes to login, as in the logged-out test above.
        assertTrue(driver.top() instanceof LoginActivity);
    }

    @Test
    public void taobaoLinkWithoutUrlIsRefused() throws Exception {
        openMallPage();
        dqh("jumpTaobaoByUrl", "{\"url\":\"\"}", "");
        // An empty url is refused with a toast before any Taobao call is made.
        assertEquals("参数不合法，请稍后重试", ShadowToast.getTextOfLatestToast());
        dqh("authTaobao", "{\"url\":\"https://oauth.taobao.com/authorize\"}", "");
        // A failed Taobao authorisation leaves the user on the same screen.
        assertTrue(driver.top() instanceof CommWebViewActivity);
    }

    @Test
    public void pageTitleBecomesTheScreenTitle() throws Exception {
        openMallPage();
        WebView webView = AppDriver.findWebView(driver.top().getWindow().getDecorView());
        // Calls the screen's WebChromeClient directly as WebView would; the pump lets the title
        // reach the screen's views.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "购物车");
        driver.pump(300);
        assertTrue(driver.texts().contains("购物车"));
        // a page without a <title> reports its URL, which is not shown
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "http://127.0.0.1/h5/mall/cart");
        driver.pump(300);
        // The title stays as before, so a title that is a URL is ignored.
        assertTrue(driver.texts().contains("购物车"));
    }

    @Test
    public void fileChooserTakesAPhotoForThePage() throws Exception {
        openMallPage();
        Activity screen = driver.top();
        WebView webView = AppDriver.findWebView(screen.getWindow().getDecorView());
        // A one-element array, so the lambda below can record the URIs handed back.
        Uri[][] chosen = new Uri[1][];
        // The params ask for an image with capture enabled, which makes the screen start the
        // camera rather than a file picker.
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, uris -> chosen[0] = uris,
                new WebChromeClient.FileChooserParams() {
                    @Override public int getMode() { return MODE_OPEN; }
                    @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
                    @Override public boolean isCaptureEnabled() { return true; }
                    @Override public CharSequence getTitle() { return null; }
                    @Override public String getFilenameHint() { return null; }
                    @Override public Intent createIntent() { return null; }
                });
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo is written through the app's FileProvider authority, so the camera gets a
        // content URI.
        assertEquals("com.tallalia.xiaoshishengqian.provider", output.getAuthority());
        // The result has no data intent, so the URI passed to the page must be the EXTRA_OUTPUT
        // one given to the camera.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(1, chosen[0].length);
        assertEquals(output, chosen[0][0]);
    }
}
