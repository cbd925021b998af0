/*
 * Drives the security screens end to end against the test server: gesture set-up, change and
 * removal, the lock screens, fingerprint set-up, device-info submission and the share panel. Most
 * tests first log in through the SMS-code screen. They then check what the screens show and what
 * is stored: the USER_SECURITY_CONFIG row read straight from the table, the CacheStore keys, and
 * the logout requests counted by AppDriver. Each test uses its own phone number, so rows from
 * different tests do not mix. The driver, and any screen a test built itself, are closed in
 * tearDown.
 */
package com.tallalia.xiaoshishengqian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.widget.Switch;
import android.widget.TextView;

import com.tallalia.xiaoshishengqian.entities.UserSecurityConfig;
import com.tallalia.xiaoshishengqian.application.App;
import com.tallalia.xiaoshishengqian.db.UserSecurityConfigDao;
import com.tallalia.xiaoshishengqian.service.GetSystemInfoService;
import com.tallalia.xiaoshishengqian.ui.activity.LoginActivity;
import com.tallalia.xiaoshishengqian.ui.activity.MainActivity;
import com.tallalia.xiaoshishengqian.ui.activity.ShareMenuActivity;
import com.tallalia.xiaoshishengqian.ui.activity.securityConfig.ManagerSecurityPasswordActivity;
import com.tallalia.xiaoshishengqian.ui.activity.securityConfig.ModifyGesturePasswordActivity;
import com.tallalia.xiaoshishengqian.ui.activity.securityConfig.SetFingerPrintActivity;
import com.tallalia.xiaoshishengqian.ui.activity.securityConfig.SetGesturePasswordActivity;
import com.tallalia.xiaoshishengqian.ui.activity.securityConfig.VerifyFingerPrintActivity;
import com.tallalia.xiaoshishengqian.ui.activity.securityConfig.VerifyGesturePasswordActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import com.umeng.socialize.bean.SHARE_MEDIA;

import unnamed.CacheStore;
import unnamed.DeviceUtils;
import unnamed.PhoneDataHelper;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    /**
     * The Robolectric application, used to build intents and to reach the package manager and the
     * fingerprint service.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private AppDriver driver;
    /** A screen whose lifecycle the test drives itself (home key and return). */
    private ActivityController<ManagerSecurityPasswordActivity> screen;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.close();
        // Only returningFromTheBackgroundShowsTheLockScreen builds this screen, and the other
        // tests leave it null.
        if (screen != null) {
            screen.pause().stop().destroy();
        }
    }

    /** A tap after a pause: BaseActivity drops a second click within 500 ms of wall-clock time. */
    private void tap(String idOrText) throws Exception {
        // 600 ms clears the 500 ms window with room to spare.
        Thread.sleep(600);
        driver.tap(idOrText);
    }

    /** Logs in with an SMS code as a user does on the login screen. */
    private void login(String phone) throws Exception {
        driver.start(new Intent(app, LoginActivity.class));
        driver.type("edit_number", phone);
        tap("btn_get_verifycode");
        // The code is read back from the test server for this phone, so no real SMS is needed.
        driver.type("edit_verifyCode", AppDriver.server().lastSmsCode(phone));
        tap("btn_login");
        // Success is judged by the IS_LOGIN flag in CacheStore rather than by the screen on top.
        // The half-second pump after it lets the screens react to the login before the test goes
        // on.
        assertTrue("logged in: " + driver.describe(), driver.pumpUntil(5000, () -> (boolean) CacheStore.getInstance().get("IS_LOGIN", false)));
        driver.pump(500);
    }

    /** The account's row in USER_SECURITY_CONFIG, read straight from the table. */
    private UserSecurityConfig row(String phone) {
        UserSecurityConfigDao dao = App.getApplicationLike().getDaoSession().getUserSecurityConfigDao();
        // detachAll empties the DAO's identity scope, so the query returns the row as it is stored
        // now rather than an entity cached earlier.
        dao.detachAll();
        // unique gives null when the account has no row yet, and the fingerprint test relies on
        // that.
        return dao.queryBuilder().where(UserSecurityConfigDao.Properties.phoneNumberProp.eq(phone)).unique();
    }

    private int logouts() {
        // Tests read this before and after an action and expect it to grow by exactly one.
        return AppDriver.count("web-app/account/logout");
    }

    private String tips() {
        // The tip line of the gesture pad, where the set and modify screens report each step.
        return ((TextView) driver.find("tv_gesturePassword_tips")).getText().toString();
    }

    @Test
    public void gestureSetFromTheManagerIsVerifiedAndTheFifthFailureLogsOut() throws Exception {
        String phone = "13911040001";
        login(phone);
        // 我的 -> 手势密码 (AccountFragment starts the manager screen)
        driver.start(new Intent(app, ManagerSecurityPasswordActivity.class));
        // With no gesture yet, the switch is off, the modify row is absent, and tapping the switch
        // row opens the set screen.
        assertFalse(((Switch) driver.find("switch_gesture_password")).isChecked());
        assertNull("no modify row without a gesture", driver.find("cl_modify_gesture_password"));
        tap("cl_switch_gesture_password");
        assertTrue(driver.top() instanceof SetGesturePasswordActivity);

        // A three-point pattern is rejected with a tip asking for at least four points.
        driver.draw("gesture_container", "012");
        assertEquals("至少连接4个点，请重新绘制", tips());
        // A valid first pattern is held, and the screen asks for it a second time.
        driver.draw("gesture_container", "01258");
        assertEquals("请再次绘制以确认", tips());
        // A second pattern that differs stores nothing, so the helper still returns an empty
        // string.
        driver.draw("gesture_container", "03678");
        assertEquals("nothing stored after a mismatch", "", PhoneDataHelper.getInstance().getGesturePassword(phone));
        // Repeating the first pattern saves it and returns to the manager, which now shows the
        // switch on and the modify row.
        driver.draw("gesture_container", "01258");

        assertTrue(driver.top() instanceof ManagerSecurityPasswordActivity);
        assertTrue(((Switch) driver.find("switch_gesture_password")).isChecked());
        assertNotNull(driver.find("cl_modify_gesture_password"));
        UserSecurityConfig row = row(phone);
        // The row keeps the pattern as drawn, together with the open flag.
        assertEquals("01258", row.getGesturePassword());
        assertTrue(row.getGesturePasswordOpen());

        // the lock screen: one failure is counted, the right pattern unlocks and resets the count
        driver.start(new Intent(app, VerifyGesturePasswordActivity.class));
        driver.draw("gesture_container", "0367");
        // A wrong pattern on the lock screen is counted under VERIFY_GESTURE_PASSWORD_FAIL_COUNT
        // in CacheStore.
        assertEquals(1, CacheStore.getInstance().get("VERIFY_GESTURE_PASSWORD_FAIL_COUNT", 0));
        driver.draw("gesture_container", "01258");
        assertTrue(driver.top() instanceof ManagerSecurityPasswordActivity);
        // Unlocking removes the key altogether rather than setting it to zero.
        assertFalse(CacheStore.getInstance().contains("VERIFY_GESTURE_PASSWORD_FAIL_COUNT"));

        // five wrong patterns log the account out and clear its gesture
        int before = logouts();
        driver.start(new Intent(app, VerifyGesturePasswordActivity.class));
        // Four failures in a row are tolerated: no logout request is sent and the lock screen
        // stays on top.
        for (int i = 0; i < 4; i++) {
            driver.draw("gesture_container", "0367");
        }
        assertEquals(before, logouts());
        assertTrue(driver.top() instanceof VerifyGesturePasswordActivity);
        // The fifth failure sends one logout request, clears IS_LOGIN, opens login and clears the
        // gesture. Afterwards the row holds null, while the helper reports an empty string.
        driver.draw("gesture_container", "0367");
        assertTrue(driver.pumpUntil(3000, () -> driver.top() instanceof LoginActivity));
        assertEquals(before + 1, logouts());
        assertFalse((boolean) CacheStore.getInstance().get("IS_LOGIN", false));
        assertFalse(row(phone).getGesturePasswordOpen());
        assertNull(row(phone).getGesturePassword());
    }

    @Test
    public void modifyReplacesTheGestureCloseClearsItAndTheFifthFailureLogsOut() throws Exception {
        String phone = "13911040002";
        login(phone);
        // The gesture is seeded through the helper, which skips the set-up screens.
        PhoneDataHelper.getInstance().saveGesturePassword(phone, "01258");
        driver.start(new Intent(app, ManagerSecurityPasswordActivity.class));

        // 修改手势密码: the old pattern first, then the new one twice
        tap("cl_modify_gesture_password");
        assertTrue(driver.top() instanceof ModifyGesturePasswordActivity);
        // A wrong old pattern on the modify screen counts toward the same failure key as the lock
        // screen.
        driver.draw("gesture_container", "01234");
        assertEquals(1, CacheStore.getInstance().get("VERIFY_GESTURE_PASSWORD_FAIL_COUNT", 0));
        // The right old pattern moves on to the new one, which must be drawn twice the same way.
        driver.draw("gesture_container", "01258");
        assertEquals("请绘制新的手势密码", tips());
        driver.draw("gesture_container", "36784");
        driver.draw("gesture_container", "36784");
        assertTrue(driver.top() instanceof ManagerSecurityPasswordActivity);
        assertEquals("36784", row(phone).getGesturePassword());

        // switching it off asks for the pattern and clears it
        tap("cl_switch_gesture_password");
        assertTrue(driver.top() instanceof ModifyGesturePasswordActivity);
        driver.draw("gesture_container", "36784");
        assertTrue(driver.top() instanceof ManagerSecurityPasswordActivity);
        assertFalse(((Switch) driver.find("switch_gesture_password")).isChecked());
        assertFalse(row(phone).getGesturePasswordOpen());
        // Turning it off leaves the row's open flag false and the helper reporting an empty
        // pattern.
        assertEquals("", PhoneDataHelper.getInstance().getGesturePassword(phone));

        // five wrong patterns on the modify screen log out as well
        PhoneDataHelper.getInstance().saveGesturePassword(phone, "01258");
        int before = logouts();
        driver.start(new Intent(app, ModifyGesturePasswordActivity.class));
        // Five wrong patterns on a freshly started modify screen are enough to log out.
        for (int i = 0; i < 5; i++) {
            driver.draw("gesture_container", "0367");
        }
        assertTrue(driver.pumpUntil(3000, () -> driver.top() instanceof LoginActivity));
        assertEquals(before + 1, logouts());
        assertFalse((boolean) CacheStore.getInstance().get("IS_LOGIN", false));
        assertFalse(row(phone).getGesturePasswordOpen());
    }

    private ShadowFingerprintManager fingerprint(boolean enrolled) {
        // The device must report the fingerprint feature and detected hardware. The enrolled count
        // then decides between the enrol hint and the scan.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager shadow = Shadow.extract(app.getSystemService(FingerprintManager.class));
        shadow.setIsHardwareDetected(true);
        shadow.setDefaultFingerprints(enrolled ? 1 : 0);
        // Returned so the test can change the enrolled count and make scans fail or succeed.
        return shadow;
    }

    @Test
    public void enablingTheFingerprintWithAnEnrolledFingerStoresIt() throws Exception {
        String phone = "13911040003";
        login(phone);
        // With no finger enrolled, the set screen only shows a hint to enrol one in system
        // settings and creates no security row.
        ShadowFingerprintManager sensor = fingerprint(false);
        driver.start(new Intent(app, SetFingerPrintActivity.class));
        assertTrue(driver.texts().contains("当前设备还未设置指纹,请先到系统设置录制指纹"));
        assertNull(row(phone));
        // Back and close end this screen and driver before the second part starts again from the
        // manager.
        driver.back();
        driver.close();

        // The same shadow is changed in place, so the service the app looks up now reports one
        // finger.
        sensor.setDefaultFingerprints(1);
        // the security screen's fingerprint row opens the setup
        driver.start(new Intent(app, ManagerSecurityPasswordActivity.class));
        tap("cl_switch_fingerprint");
        // The set screen is awaited for up to three seconds rather than expected at once.
        assertTrue(driver.pumpUntil(3000, () -> driver.top() instanceof SetFingerPrintActivity));
        Activity set = driver.top();
        assertTrue(driver.texts().contains("开始指纹识别"));
        // A failed scan shows a retry prompt and turns nothing on.
        sensor.authenticationFails();
        driver.pump(300);
        assertTrue(driver.texts().contains("再试一次"));
        assertFalse(PhoneDataHelper.getInstance().isFingerPrintOpen(phone));
        // A successful scan finishes the set screen and stores the fingerprint as open, with the
        // gesture off.
        sensor.authenticationSucceeds();
        driver.pump(600);
        assertTrue(set.isFinishing());
        assertTrue(row(phone).getFingerPrintOpen());
        assertFalse(row(phone).getGesturePasswordOpen());
    }

    @Test
    public void actionFourSubmitsTheDeviceFieldsOnceTheBackendAsks() throws Exception {
        // a device this backend has not seen yet (the id LaunchActivity would store)
        String device = "sec-" + System.nanoTime();
        CacheStore.getInstance().put("deviceId", device);
        driver.start(new Intent(app, MainActivity.class));
        // The wait matches on this test's deviceId, so a submit left by another test cannot
        // satisfy it.
        assertTrue("MainActivity starts the service, which submits", driver.pumpUntil(5000, () ->
                AppDriver.server().lastDeviceSubmit() != null && device.equals(AppDriver.server().lastDeviceSubmit().get("deviceId"))));
        Map<String, Object> sent = AppDriver.server().lastDeviceSubmit();
        assertEquals(app.getPackageName(), sent.get("app_bundle_id"));
        assertEquals(DeviceUtils.getVersionName(), sent.get("app_version"));
        assertEquals(DeviceUtils.getDeviceId(), sent.get("device_no"));
        assertEquals(Build.MODEL, sent.get("model"));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), sent.get("sdk"));
        // The screen size is sent as two numbers joined by an asterisk, for example 1080*1920.
        assertTrue(((String) sent.get("screen")).matches("\\d+\\*\\d+"));
        assertTrue(sent.get("volume") instanceof Map);

        // submitted within the day: a second start only asks DEVICE_INIT
        List<String> log = AppDriver.server().requestLog();
        // Starts the service again directly with action 4. Since this device submitted within the
        // day, only the init request should follow.
        app.startForegroundService(new Intent(app, GetSystemInfoService.class).setAction("4"));
        driver.pump(1500);
        // subList takes the entries added after the snapshot: with 12 entries before and 15 now,
        // it yields the last three.
        List<String> after = AppDriver.server().requestLog().subList(log.size(), AppDriver.server().requestLog().size());
        assertTrue(after.contains("web-app/device/init"));
        assertFalse(after.contains("web-app/device/submit"));
    }

    @Test
    public void returningFromTheBackgroundShowsTheLockScreen() throws Exception {
        String phone = "13911040005";
        login(phone);
        PhoneDataHelper.getInstance().saveGesturePassword(phone, "01258");
        // Built outside the driver so the test can move this screen through pause, stop, restart
        // and resume itself.
        screen = Robolectric.buildActivity(ManagerSecurityPasswordActivity.class).setup();

        // leaving while still in front (e.g. a screen change) locks nothing
        screen.pause().stop().restart().resume();
        driver.pump(300);
        assertNull(shadowOf(app).peekNextStartedActivity());

        // the home key: the system reports the process in the background
        driver.inFront(false);
        screen.pause().stop().restart().resume();
        driver.pump(600);
        Activity lock = driver.top();
        assertTrue(lock instanceof VerifyGesturePasswordActivity);
        // Drawing the stored pattern finishes the lock screen.
        driver.draw("gesture_container", "01258");
        assertTrue("unlocked", lock.isFinishing());

        // with only the fingerprint on, the fingerprint lock shows; a failed scan offers logging out
        PhoneDataHelper.getInstance().clearGesturePassword(phone);
        PhoneDataHelper.getInstance().enableFingerPrint(phone);
        ShadowFingerprintManager sensor = fingerprint(true);
        screen.pause().stop().restart().resume();
        driver.pump(600);
        assertTrue(driver.top() instanceof VerifyFingerPrintActivity);
        assertTrue(driver.texts().contains("请验证已有指纹"));
        sensor.authenticationFails();
        driver.pump(300);
        int before = logouts();
        // After a failed scan, the option to log out and reset sends one logout request, opens
        // login and turns the fingerprint flag off.
        tap("退出登录重设");
        assertTrue(driver.pumpUntil(3000, () -> driver.top() instanceof LoginActivity));
        assertEquals(before + 1, logouts());
        assertFalse(row(phone).getFingerPrintOpen());
    }

    @Test
    public void sharePanelShowsTheCallersChannelsSharesAndCancels() throws Exception {
        Activity host = driver.start(new Intent(app, ManagerSecurityPasswordActivity.class));
        // The panel lists the channels passed in, in that order, between its title and the cancel
        // entry.
        ShareMenuActivity.start(host, new SHARE_MEDIA[]{SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.SMS}, "UMLINK");
        driver.pump(300);
        assertEquals(Arrays.asList("分享到", "QQ", "微信", "短信", "取消"), driver.texts());
        // the first icon is QQ; the share stand-in reaches no platform
        driver.tap("sd_shareimag");
        assertEquals("QQ 分享失败啦", ShadowToast.getTextOfLatestToast());
        // The pause keeps cancel from being dropped as a second click within 500 ms.
        tap("tv_cancel");
        // Cancelling closes the panel and leaves the host screen on top.
        assertTrue(driver.top() == host);
    }
}
