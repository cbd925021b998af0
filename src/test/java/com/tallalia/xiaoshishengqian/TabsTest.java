/*
 * Opens the app from the launcher through AppDriver and checks each bottom tab of MainActivity
 * against the test server. It covers the home products and where each apply button leads, the
 * money tab's list and paging, the mine tab's menus, and the mall and web tabs. It also checks
 * screen recreation and toasts sent from worker threads. Taps go through a helper that waits 550
 * ms, and every login uses the SMS code the server recorded for the phone. Request counts and the
 * server's request log show which calls the screens made, and CacheStore carries the access token
 * and the cached tab list between steps.
 */
package com.tallalia.xiaoshishengqian;

import static com.tallalia.xiaoshishengqian.AppDriver.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tallalia.xiaoshishengqian.ui.activity.AuthInformationActivity;
import com.tallalia.xiaoshishengqian.ui.activity.BankCardListActivity;
import com.tallalia.xiaoshishengqian.ui.activity.BillRecordActivity;
import com.tallalia.xiaoshishengqian.ui.activity.LoginActivity;
import com.tallalia.xiaoshishengqian.ui.activity.MainActivity;
import com.tallalia.xiaoshishengqian.ui.activity.SettingActivity;
import com.tallalia.xiaoshishengqian.ui.activity.VerifyPhoneNumberActivity;
import com.tallalia.xiaoshishengqian.ui.webview.CommWebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import unnamed.BaseViewCallbacks;
import unnamed.CacheStore;

/**
 * Each tab of MainActivity against the backend replacement, its lists, paging and clicks.
 */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    /**
     * Created by openMain, so it stays null in a test that fails before that point, and close
     * skips it then.
     */
    private AppDriver driver;

    @After
    public void close() {
        if (driver != null) {
            driver.close();
        }
    }

    /** Goes from the launcher to MainActivity, as a user opening the app. */
    private void openMain() throws Exception {
        driver = new AppDriver();
        driver.launch();
        // Launching passes through the launcher screen first, so MainActivity is awaited for up to
        // ten seconds.
        assertTrue(driver.pumpUntil(10000, () -> driver.top() instanceof MainActivity));
        driver.pump(1000);
    }

    /** A person's pace: the screens ignore taps closer than 500 ms. */
    private void tap(String idOrText) throws Exception {
        Thread.sleep(550);
        driver.tap(idOrText);
    }

    /** Logs in with the SMS code the backend sent, from the login page already open. */
    private void loginOnTheLoginPage(String phone) throws Exception {
        // Precondition: the login screen must already be on top.
        assertTrue(driver.top() instanceof LoginActivity);
        driver.type("edit_number", phone);
        tap("btn_get_verifycode");
        driver.type("edit_verifyCode", AppDriver.server().lastSmsCode(phone));
        tap("btn_login");
        // Success is judged by MainActivity coming back on top.
        assertTrue(driver.pumpUntil(5000, () -> driver.top() instanceof MainActivity));
    }

    /** Logs in from the mine tab and comes back to the home tab. */
    private void login(String phone) throws Exception {
        tap("我的");
        tap("cl_user_header");
        loginOnTheLoginPage(phone);
        // Returns to the home tab so that callers carry on from the same place.
        tap("首页");
    }

    private String extra(String key) {
        // The extra is read from the top screen's starting intent and turned into a string, so a
        // numeric product id compares equal to "1001".
        Object v = driver.top().getIntent().getExtras().get(key);
        return v == null ? null : v.toString();
    }

    private void backTo(Class<? extends Activity> screen) throws Exception {
        // Goes back and waits up to three seconds for a screen of the given type to be on top.
        driver.back();
        assertTrue(driver.pumpUntil(3000, () -> screen.isInstance(driver.top())));
    }

    private WebView webView() {
        // Looks for a WebView under the top screen's decor view and fails the test if none is
        // found.
        WebView web = AppDriver.findWebView(driver.top().getWindow().getDecorView());
        assertNotNull(web);
        return web;
    }

    private String loadedUrl() {
        // The URL of the last load recorded by Robolectric's WebView shadow.
        return shadowOf(webView()).getLastLoadedUrl();
    }

    @Test
    public void homeShowsTheServersProductsAndAProductClickWhenLoggedOutOpensLogin() throws Exception {
        openMain();
        List<String> texts = driver.texts();
        // Logged out, the home tab still shows the amount and each product the server lists.
        assertTrue(texts.contains("50,000"));
        for (String name : new String[]{"小时极速贷", "信用钱包", "会员专享贷"}) {
            assertTrue(name, texts.contains(name));
        }
        // tapIn clicks the apply button in the row showing that name, and without a login this
        // leads to the login screen.
        driver.tapIn("闪电分期", R.id.btn_apply);
        assertTrue(driver.top() instanceof LoginActivity);
    }

    @Test
    public void homeClicksWhenLoggedInFollowEachRoute() throws Exception {
        openMain();
        login("13985010001");
        assertTrue(driver.pumpUntil(3000, () -> driver.texts().contains("小时极速贷")));
        // Each product tap is reported to the statistics endpoint, so the five taps below add
        // five.
        int clicks = count("web-app/statistic/click/app");

        // This button opens the information form for product 1001.
        tap("立即申请");
        assertTrue(driver.top() instanceof AuthInformationActivity);
        assertEquals("1001", extra("productId"));
        backTo(MainActivity.class);

        driver.tapIn("薪享贷", R.id.btn_apply);
        assertTrue(driver.top() instanceof AuthInformationActivity);
        assertEquals("1002", extra("productId"));
        backTo(MainActivity.class);

        // This product opens its own web page, ending in /h5/product/1004.
        driver.tapIn("信用钱包", R.id.btn_apply);
        assertTrue(driver.top() instanceof CommWebViewActivity);
        assertTrue(extra("webviewUrl").endsWith("/h5/product/1004"));
        backTo(MainActivity.class);

        // This product first shows a notice, and confirming it opens a union page.
        driver.tapIn("闪电分期", R.id.btn_apply);
        assertTrue(driver.texts().contains("我知道了"));
        tap("我知道了");
        assertTrue(driver.pumpUntil(3000, () -> driver.top() instanceof CommWebViewActivity));
        assertTrue(extra("webviewUrl").contains("/h5/union/"));
        backTo(MainActivity.class);

        // This product opens a union page straight away, which makes five click reports in all.
        driver.tapIn("好借花", R.id.btn_apply);
        assertTrue(driver.pumpUntil(3000, () -> driver.top() instanceof CommWebViewActivity));
        assertTrue(extra("webviewUrl").contains("/h5/union/"));
        assertEquals(clicks + 5, count("web-app/statistic/click/app"));
        backTo(MainActivity.class);

        // the draggable suggestion entry, tapped with a finger
        Thread.sleep(550);
        // A one-point draw on the draggable entry acts as a finger tap and opens the feedback
        // page.
        driver.draw("moveView", "4");
        assertTrue(driver.top() instanceof CommWebViewActivity);
        assertTrue(extra("webviewUrl").contains("feedback"));
        backTo(MainActivity.class);

        // a session that has expired: refreshing the home tab sends the user to login
        CacheStore.getInstance().put("accessToken", "expired");
        ((SmartRefreshLayout) driver.find("smartRefreshLayout")).autoRefresh();
        assertTrue(driver.pumpUntil(3000, () -> driver.top() instanceof LoginActivity));
    }

    @Test
    public void moneyTabListsTheTabsProductsThenRecommendationsAndPagesByOffset() throws Exception {
        openMain();
        tap("拿钱");
        // Logged out, the money tab lists its products with their amounts.
        assertTrue(driver.pumpUntil(3000, () -> driver.texts().contains("¥50,000")));
        assertTrue(driver.texts().contains("小时极速贷"));

        // an application started for 1001 waits for more data
        login("13985010002");
        driver.tapIn("小时极速贷", R.id.btn_apply);
        assertTrue(driver.top() instanceof AuthInformationActivity);
        backTo(MainActivity.class);
        tap("拿钱");
        assertTrue(driver.pumpUntil(3000, () -> driver.texts().contains("继续申请")));
        assertTrue(AppDriver.server().requestLog().contains("web-app/loan-info/base-info"));
        assertTrue(driver.texts().contains("小时极速贷"));
        RecyclerView list = (RecyclerView) driver.find("recycleView");
        // Nine items is the count this list holds with the pending application in it.
        assertEquals(1 + 1 + 7, list.getAdapter().getItemCount());

        int before = count("web-app/loan-info/products");
        ((SmartRefreshLayout) driver.find("smartRefreshLayout")).autoLoadMore();
        driver.pump(1500);
        assertEquals(before + 1, count("web-app/loan-info/products"));
        assertEquals(1 + 1 + 7, list.getAdapter().getItemCount());

        // The other sub-tab drops the continue row, leaving one item fewer.
        tap("审批中");
        assertTrue(driver.pumpUntil(3000, () -> !driver.texts().contains("继续申请")));
        assertEquals(1 + 7, list.getAdapter().getItemCount());
    }

    @Test
    public void theMainScreenRecreatedKeepsOnePagePerTabAndShowsOne() throws Exception {
        openMain();
        // A second MainActivity built directly, whose fragment count is taken before and after
        // recreate.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        int tabs = main.get().getSupportFragmentManager().getFragments().size();
        main.recreate();
        // Idling the main looper lets the recreated screen restore its fragments before they are
        // counted.
        shadowOf(getMainLooper()).idle();
        List<Fragment> pages = main.get().getSupportFragmentManager().getFragments();
        assertEquals(tabs, pages.size());
        // Recreation must add no pages, and exactly one page may be visible.
        assertEquals(1, pages.stream().filter(Fragment::isVisible).count());
        main.pause().stop().destroy();
    }

    @Test
    public void aToastFromAWorkerThreadShowsAndTheWorkerGoesOn() throws Exception {
        openMain();
        MainActivity main = (MainActivity) driver.top();
        // The home tab's fragment is found by its tag, index-tab.
        BaseViewCallbacks home = (BaseViewCallbacks) main.getSupportFragmentManager().findFragmentByTag("index-tab");
        // A web screen is opened so that the third caller is a CommWebViewActivity.
        CommWebViewActivity.start(main, "http://127.0.0.1:" + AppDriver.server().port() + "/h5/whole-process", "");
        driver.pump(600);
        for (BaseViewCallbacks screen : new BaseViewCallbacks[]{main, home, (BaseViewCallbacks) driver.top()}) {
            String text = "toast from " + screen.getClass().getSimpleName();
            // showToast runs on a plain thread, and the join waits at most two seconds for it.
            Thread worker = new Thread(() -> screen.showToast(text));
            // A daemon thread, so a worker that hangs cannot keep the test JVM running.
            worker.setDaemon(true);
            worker.start();
            worker.join(2000);
            // The worker must have finished, so showToast must not wait on the main thread, which
            // this test thread holds.
            assertFalse(text, worker.isAlive());
            // The toast appears only after the main looper runs, hence the pump.
            driver.pump(100);
            assertEquals(text, ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void mineTabMenusFromTheCachedItemsRouteToTheirScreens() throws Exception {
        openMain();
        tap("我的");
        // Logged out, the mine tab shows the login prompt and every menu item from the cache.
        assertTrue(driver.texts().contains("登录/注册"));
        for (String item : new String[]{"会员订单", "我的订单", "我的银行卡", "完善个人信息", "修改密码", "检查更新"}) {
            assertTrue(item, driver.texts().contains(item));
        }
        // My orders needs a login, so it opens the login screen.
        tap("我的订单");
        assertTrue(driver.top() instanceof LoginActivity);
        backTo(MainActivity.class);
        tap("检查更新");
        assertTrue(driver.pumpUntil(2000, () -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast())));
        tap("联系我们");
        assertTrue(driver.texts().contains("客服热线\n\n400-000-0000"));
        // The call button is clicked directly, and the dial intent carries a tel: URI made of
        // digits only.
        driver.find("呼叫").performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        driver.pump(300);

        login("13985010003");
        tap("我的");
        // After login, the header shows the phone with its middle digits masked, and the account
        // info is requested.
        assertTrue(driver.pumpUntil(3000, () -> driver.texts().contains("139****0003")));
        assertTrue(AppDriver.server().requestLog().contains("web-app/account/account-info"));

        tap("我的订单");
        assertTrue(driver.top() instanceof BillRecordActivity);
        backTo(MainActivity.class);
        tap("我的银行卡");
        assertTrue(driver.top() instanceof BankCardListActivity);
        // The bank card list opens in default-card selection mode.
        assertEquals("true", extra("select_default_bankcard"));
        backTo(MainActivity.class);
        tap("完善个人信息");
        assertTrue(driver.top() instanceof AuthInformationActivity);
        backTo(MainActivity.class);
        tap("修改密码");
        assertTrue(driver.top() instanceof VerifyPhoneNumberActivity);
        assertEquals("13985010003", extra("account"));
        // Changing the password goes through phone verification with the account and the
        // UPDATE_PWD SMS type.
        assertEquals("UPDATE_PWD", extra("smsType"));
        backTo(MainActivity.class);
        tap("意见反馈");
        assertTrue(driver.top() instanceof CommWebViewActivity);
        // The feedback URL carries the current access token.
        assertTrue(extra("webviewUrl").contains("&token=" + CacheStore.getInstance().get("accessToken", "")));
        backTo(MainActivity.class);
        tap("会员订单");
        assertTrue(driver.top() instanceof CommWebViewActivity);
        assertTrue(extra("webviewUrl").endsWith("MYORDER"));
        backTo(MainActivity.class);
        tap("iv_exit");
        assertTrue(driver.top() instanceof SettingActivity);
    }

    @Test
    public void mallTabLoadsItsPageAndRefreshReloadsIt() throws Exception {
        openMain();
        tap("商城");
        // The mall tab loads a page under the test server's /h5/ path, ending in mall-tab.
        String url = loadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:" + AppDriver.server().port() + "/h5/"));
        assertTrue(url.endsWith("mall-tab"));
        // Each load sends a timestamp header, and the 5 ms pause lets the refresh send a different
        // value.
        String stamp = shadowOf(webView()).getLastAdditionalHttpHeaders().get("timestamp");
        Thread.sleep(5);
        ((SmartRefreshLayout) driver.find("smartRefreshLayout")).autoRefresh();
        driver.pump(1000);
        // Refresh loads the same URL again, told apart from the first load only by the new header
        // value.
        assertEquals(url, loadedUrl());
        assertNotEquals(stamp, shadowOf(webView()).getLastAdditionalHttpHeaders().get("timestamp"));
    }

    @Test
    public void webTabsLoadTheirPagesAndTheStoreGetsTheTokenAfterLogin() throws Exception {
        openMain();
        // The first main screen is closed so that the new tab list is read when MainActivity
        // starts again.
        driver.close();
        // a server that lists the self-store, member and H5 tabs
        CacheStore.getInstance().put("APP_BOTTOM_TABS", "[{\"code\":\"xsmall-tab\",\"name\":\"自营\"},"
                + "{\"code\":\"vip-tab\",\"name\":\"会员\"},{\"code\":\"h5-tab\",\"name\":\"H5\"}]");
        driver.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        driver.pump(1000);
        // The first listed tab, the self-store, is shown at start and loads /store/index.
        assertTrue(loadedUrl(), loadedUrl().endsWith("/store/index"));
        // from here on the store's page loads report start and finish, as a real page would
        shadowOf(webView()).performSuccessfulPageLoadClientCallbacks();
        tap("会员");
        assertTrue(loadedUrl().endsWith("vip-tab"));
        tap("H5");
        assertTrue(loadedUrl().endsWith("/h5/whole-process"));

        tap("自营");
        WebView store = webView();
        // Asking the page bridge for a token while logged out opens the login screen.
        driver.js("dqhJavascript", "dqhGetToken", "", "onToken");
        assertTrue(driver.top() instanceof LoginActivity);
        driver.type("edit_number", "13985010004");
        tap("btn_get_verifycode");
        driver.type("edit_verifyCode", AppDriver.server().lastSmsCode("13985010004"));
        Thread.sleep(550);
        driver.find("btn_login").performClick();
        // the token reaches the page before the tab comes back to the front and reloads its page
        String url = "";
        // The loop runs up to 200 rounds of 50 ms looper time, ten seconds in all, with a 10 ms
        // real sleep each so work on other threads can finish. It stops once the store's last load
        // is a javascript: URL.
        for (int i = 0; i < 200 && !url.startsWith("javascript:"); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
            url = shadowOf(store).getLastLoadedUrl();
        }
        String token = (String) CacheStore.getInstance().get("accessToken", "");
        assertFalse(token.isEmpty());
        // The token is handed to the callback named in the bridge call, onToken, as a quoted
        // argument.
        assertEquals("javascript:onToken('" + token + "')", url);
    }
}
