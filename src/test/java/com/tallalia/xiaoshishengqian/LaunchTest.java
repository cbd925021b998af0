/*
 * Starts the app from LaunchActivity or a chosen screen with AppDriver and checks where it lands.
 * The screens covered are the advertisement before MainActivity, the update dialog, the guide
 * pager, and MainActivity's tab after an H5 page asks for home or for the loan tab. tabs reads the
 * tab bar's labels, and shownTab returns the tag of the first main fragment that is not hidden.
 * The update tests raise the server's app version to 3.2.0, and close sets it back to 3.1.2 after
 * each test so the next launch offers no update.
 */
package com.tallalia.xiaoshishengqian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.tallalia.xiaoshishengqian.ui.activity.AdvertisementActivity;
import com.tallalia.xiaoshishengqian.ui.activity.AuthInformationActivity;
import com.tallalia.xiaoshishengqian.ui.activity.GuideActivity;
import com.tallalia.xiaoshishengqian.ui.activity.LaunchActivity;
import com.tallalia.xiaoshishengqian.ui.activity.LoginActivity;
import com.tallalia.xiaoshishengqian.ui.activity.MainActivity;
import com.tallalia.xiaoshishengqian.ui.webview.CommWebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * From the launcher to MainActivity with the tabs the server lists, the update check, the
 * splash and guide screens, and MainActivity's tab switching.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private AppDriver driver;

    @After
    public void close() {
        // Restores the version so a test that raised it does not bring up the update dialog in the
        // next test's launch.
        AppDriver.server().setAppVersion("3.1.2");
        // driver stays null if building it threw.
        if (driver != null) {
            driver.close();
        }
    }

    /**
     * Builds the driver and launches, allowing 10 s for the launcher, the advertisement and
     * startup requests before MainActivity is on top.
     */
    private void launchToMain() throws Exception {
        driver = new AppDriver();
        driver.launch();
        assertTrue(driver.pumpUntil(10000, () -> driver.top() instanceof MainActivity));
    }

    private List<String> tabs() {
        // Each child of the tab bar is read as a TextView label, in bar order.
        ViewGroup bar = driver.top().findViewById(R.id.ll_main_tabs);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            names.add(((TextView) bar.getChildAt(i)).getText().toString());
        }
        return names;
    }

    private String shownTab() {
        FragmentActivity main = (FragmentActivity) driver.top();
        // Main fragments are looked up by these tags; the first one not hidden is the tab on show,
        // and null means none is.
        for (String code : new String[]{"index-tab", "loan-tab", "mall-tab", "mine-tab"}) {
            if (!main.getSupportFragmentManager().findFragmentByTag(code).isHidden()) {
                return code;
            }
        }
        return null;
    }

    @Test
    public void launcherReachesMainWithTheServersTabsAndTheHomeScreen() throws Exception {
        driver = new AppDriver();
        Activity launch = driver.launch();
        assertTrue(launch instanceof LaunchActivity);
        ImageView background = launch.findViewById(R.id.iv_bg_launch);
        assertTrue(background.isShown());
        // The launch background must hold an image, not just be visible.
        assertNotNull(background.getDrawable());
        // The advertisement must appear within 3 s, and MainActivity within a further 6 s.
        assertTrue(driver.pumpUntil(3000, () -> driver.top() instanceof AdvertisementActivity));
        assertTrue(driver.pumpUntil(6000, () -> driver.top() instanceof MainActivity));
        // Both init requests must have reached the server during startup.
        List<String> log = AppDriver.server().requestLog();
        assertTrue(log.contains("web-app/start/init-info"));
        assertTrue(log.contains("web-app/view/init-info/v3"));
        // The tab labels come from the server's list, seven of them in this order.
        assertEquals(Arrays.asList("首页", "拿钱", "商城", "自营", "会员", "活动", "我的"), tabs());
        assertEquals("index-tab", shownTab());
        // Home content arrives after the tab shows, so it is waited for.
        assertTrue(driver.pumpUntil(3000, () -> driver.texts().contains("小时极速贷")));
    }

    @Test
    public void skipOnTheAdvertisementOpensMainAtOnce() throws Exception {
        driver = new AppDriver();
        driver.launch();
        assertTrue(driver.pumpUntil(3000, () -> driver.top() instanceof AdvertisementActivity));
        driver.tap("btn_skip");
        // Skip opens MainActivity with no pumping in between.
        assertTrue(driver.top() instanceof MainActivity);
    }

    @Test
    public void newerVersionShowsTheUpdateDialogAndCancelGoesOn() throws Exception {
        // A version above the app's own makes the startup check offer an update.
        AppDriver.server().setAppVersion("3.2.0");
        driver = new AppDriver();
        driver.launch();
        assertTrue(driver.pumpUntil(3000, () -> driver.texts().contains("发现新版本")));
        // The dialog shows the server's release notes exactly as sent, line break included.
        assertTrue(driver.texts().contains("1. 优化借款申请流程\n2. 修复已知问题"));
        // While the dialog is up, the launcher does not move on.
        assertTrue(driver.top() instanceof LaunchActivity);
        driver.tap("versionchecklib_version_dialog_cancel");
        assertTrue(driver.pumpUntil(6000, () -> driver.top() instanceof MainActivity));
    }

    @Test
    public void optionalUpdateWhoseDownloadFailsStillGoesOn() throws Exception {
        AppDriver.server().setAppVersion("3.2.0");
        driver = new AppDriver();
        driver.launch();
        // Tapping update starts a download that fails, and the launch still carries on to
        // MainActivity.
        assertTrue(driver.pumpUntil(3000, () -> driver.texts().contains("立即更新")));
        driver.tap("立即更新");
        assertTrue(driver.pumpUntil(6000, () -> driver.top() instanceof MainActivity));
    }

    @Test
    public void guideWelcomeOnTheLastPageOpensMain() throws Exception {
        driver = new AppDriver();
        driver.start(new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class));
        // The welcome button is absent on the first page.
        assertNull(driver.find("btn_welcome"));
        // The ViewPager is the xbanner's first child; setting item 2 without smoothing jumps to
        // the last page without swiping.
        ViewPager pager = (ViewPager) ((ViewGroup) driver.find("xbanner")).getChildAt(0);
        pager.setCurrentItem(2, false);
        driver.pump(200);
        driver.tap("btn_welcome");
        assertTrue(driver.top() instanceof MainActivity);
    }

    @Test
    public void mainSwitchesTabWhenAPageAsksForHomeOrForTheLoanTab() throws Exception {
        launchToMain();
        driver.tap("我的");
        assertEquals("mine-tab", shownTab());
        // an H5 page's "home" button
        String page = "http://127.0.0.1:" + AppDriver.server().port() + "/h5/whole-process";
        CommWebViewActivity.start(driver.top(), page, "");
        driver.pump(600);
        assertTrue(driver.top() instanceof CommWebViewActivity);
        // Calls the page's JS bridge the way its home button would.
        driver.js("gotoPage", "home");
        assertTrue(driver.pumpUntil(2000, () -> driver.top() instanceof MainActivity));
        assertEquals("index-tab", shownTab());

        // an H5 page's "apply" opens the auth page, which on leaving turns MainActivity to the loan tab
        CommWebViewActivity.start(driver.top(), page, "");
        driver.pump(600);
        // The bridge's apply call with productId 1001 opens the auth page for that product.
        driver.js("dqhJavascript", "toApplyForH5", "{\"productId\":\"1001\"}", "");
        // logged out, the auth page sends the user to login first
        assertTrue(driver.top() instanceof LoginActivity);
        // Backing out of login returns to the auth page, and backing out of that turns
        // MainActivity to the loan tab.
        driver.back();
        assertTrue(driver.pumpUntil(2000, () -> driver.top() instanceof AuthInformationActivity));
        driver.back();
        assertTrue(driver.pumpUntil(2000, () -> driver.top() instanceof MainActivity));
        assertEquals("loan-tab", shownTab());
    }
}
