/*
 * Robolectric tests that drive the app's authorization hub and its step screens against the test
 * backend that AppDriver provides, tapping and typing as a person would. Each test logs in through
 * the backend with a distinct phone number, opens the hub for a product id, then opens one step
 * and works its form. Progress is judged from the hub's rows read back as "name=status" strings,
 * from the latest toast, and from how many requests the backend has seen on a path, counted before
 * an action so that only a fresh load counts. The form helpers all read the RecyclerView of
 * whatever screen is on top, so a step must be open before they are used.
 */
package com.tallalia.xiaoshishengqian;

import static com.tallalia.xiaoshishengqian.AppDriver.api;
import static com.tallalia.xiaoshishengqian.AppDriver.count;
import static com.tallalia.xiaoshishengqian.AppDriver.loginThroughBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tallalia.xiaoshishengqian.ui.activity.AuthBaseInformationActivity;
import com.tallalia.xiaoshishengqian.ui.activity.AuthIdentifyActivity;
import com.tallalia.xiaoshishengqian.ui.activity.AuthInformationActivity;
import com.tallalia.xiaoshishengqian.ui.activity.AuthPhoneActivity;
import com.tallalia.xiaoshishengqian.ui.activity.AuthSupplymentInfomationActivity;
import com.tallalia.xiaoshishengqian.ui.activity.GetMoneyActivity;
import com.tallalia.xiaoshishengqian.ui.activity.HitDatabaseWaittingActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The auth hub and its steps (base information, ID card and face, phone operator, supplementary information). */
@RunWith(RobolectricTestRunner.class)
public class AuthTest {

    /**
     * An 18-character ID number the base form accepts; the tests assert it is shown back unchanged
     * after sending and after reopening.
     */
    private static final String VALID_ID = "11010519491231002X";

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        // A new driver for every test, released again in close().
        driver = new AppDriver();
    }

    @After
    public void close() {
        driver.close();
    }

    /** The hub as the home tab's "apply now" opens it. */
    private void openHub(int productId) throws Exception {
        // The product id goes in the same "productId" extra the home tab's "apply now" uses; 1001
        // and 1002 give different step lists.
        Bundle bundle = new Bundle();
        bundle.putInt("productId", productId);
        driver.start(new Intent(RuntimeEnvironment.getApplication(), AuthInformationActivity.class).putExtras(bundle));
        // steps() stays empty until the hub is on top and its list has rows, so this waits up to
        // 5000 ms for the server's steps to be drawn.
        assertTrue(driver.pumpUntil(5000, () -> !steps().isEmpty()));
    }

    /** The hub's rows as "name=status". */
    private List<String> steps() {
        // Only rows the list has laid out as children are read, so the result is whatever the hub
        // currently shows.
        List<String> out = new ArrayList<>();
        if (!(driver.top() instanceof AuthInformationActivity)) {
            return out;
        }
        RecyclerView list = driver.top().findViewById(R.id.recycleView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            out.add(((TextView) row.findViewById(R.id.tv_table_name)).getText() + "="
                    + ((TextView) row.findViewById(R.id.tv_table_status)).getText());
        }
        return out;
    }

    /** Taps a hub row and waits for its step screen to load. */
    private void openStep(String name, Class<? extends Activity> screen, String initPath) throws Exception {
        // The request count is taken before the tap, so reopening a step already loaded once (as
        // the first test does) still has to wait for a new load.
        int loads = count(initPath);
        tap(name);
        assertTrue(driver.describe(), driver.pumpUntil(5000, () -> screen.isInstance(driver.top()) && count(initPath) > loads));
        // A short extra pump after the load so the form's rows have been bound before the helpers
        // look for them.
        driver.pump(500);
    }

    /** The form row with this label, scrolled into view as a person would (from the top down). */
    private View row(String label) throws Exception {
        RecyclerView list = driver.top().findViewById(R.id.recycleView);
        // Each search starts from the top, so a row's position doesn't depend on where an earlier
        // helper left the list scrolled.
        list.scrollToPosition(0);
        driver.pump(100);
        // Up to 30 steps of 40 px (1200 px in all); a row counts only once its bottom is inside
        // the list, i.e. fully on screen.
        for (int i = 0; i < 30; i++) {
            for (int c = 0; c < list.getChildCount(); c++) {
                View row = list.getChildAt(c);
                TextView name = row.findViewById(R.id.tv_item_name);
                if (name != null && label.contentEquals(name.getText()) && row.getBottom() <= list.getHeight()) {
                    return row;
                }
            }
            list.scrollBy(0, 40);
            driver.pump(50);
        }
        fail("no row " + label + " on " + driver.describe());
        // Never reached, since fail() throws; the return keeps the compiler satisfied.
        return null;
    }

    private void type(String label, String text) throws Exception {
        EditText field = row(label).findViewById(R.id.et_item_content);
        // Focus first, as a person's typing would give it, then the text is set and the clock
        // advanced 200 ms for the screen to react.
        field.requestFocus();
        field.setText(text);
        driver.pump(200);
    }

    private void choose(String label, String option) throws Exception {
        View row = row(label);
        // The same 500 ms wall-clock gap as tap(), since Robolectric's pumped clock does not move
        // the real one.
        Thread.sleep(500);
        // Clicking the row opens its choice list; after 600 ms the option is tapped by its text.
        row.performClick();
        driver.pump(600);
        driver.tap(option);
    }

    /** A person's tap: only on what is enabled, and not within 500 ms (wall clock) of the last, which the screens ignore. */
    private void tap(String idOrText) throws Exception {
        // Asserting enabled first makes a disabled button fail the test instead of a click that
        // does nothing.
        assertTrue(idOrText + " enabled on " + driver.describe(), driver.find(idOrText).isEnabled());
        Thread.sleep(500);
        driver.tap(idOrText);
    }

    private String shown(String label) throws Exception {
        View row = row(label);
        View field = row.findViewById(R.id.et_item_content);
        // A row shows its value in an editable field, else a read-only text; with neither, it is a
        // switch and "true"/"false" is returned.
        if (field == null) {
            field = row.findViewById(R.id.tv_item_return_content);
        }
        return field == null ? String.valueOf(((Switch) row.findViewById(R.id.item_switch)).isChecked())
                : ((TextView) field).getText().toString();
    }

    private void fillBaseForm(String idNo) throws Exception {
        type("姓名", "张三");
        type("身份证号", idNo);
        type("电子邮箱", "zhangsan@example.com");
        choose("学历", "本科");
        choose("婚姻状况", "未婚");
        choose("月收入", "5000-10000元");
        type("工作单位", "北京某某科技有限公司");
        // on down to the agreement row at the end, ticked by default
        RecyclerView list = driver.top().findViewById(R.id.recycleView);
        // Scrolls until the list can go no further down or 30 steps are taken, bringing the last
        // row into view.
        for (int i = 0; i < 30 && list.canScrollVertically(1); i++) {
            list.scrollBy(0, 40);
            driver.pump(50);
        }
        // The agreement checkbox is ticked without any tap; the tests rely on that default.
        assertTrue(((android.widget.CheckBox) driver.find("checkbox")).isChecked());
    }

    @Test
    public void hubListsTheServersStepsAndMarksTheBaseInformationDoneOnceItsFormIsSent() throws Exception {
        loginThroughBackend("13986000101");
        openHub(1001);
        // A new user on product 1001 sees four steps, all still to do.
        assertEquals(List.of("基本信息=去完成", "身份认证=去完成", "运营商认证=去完成", "银行卡认证=去完成"), steps());

        // applying with steps open: the server refuses and the hub stays
        tap("btn_apply_now");
        assertTrue(driver.pumpUntil(3000, () -> "请先完成基本信息".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(driver.top() instanceof AuthInformationActivity);

        openStep("基本信息", AuthBaseInformationActivity.class, "web-app/customer/base-info/init/v2");
        fillBaseForm(VALID_ID);
        // The property switch is toggled by clicking it, so shown() later reports "true".
        row("名下有房产").findViewById(R.id.item_switch).performClick();
        driver.pump(200);
        // a person looks the form over from the top before sending it
        assertEquals("张三", shown("姓名"));
        assertEquals(VALID_ID, shown("身份证号"));
        assertEquals("北京某某科技有限公司", shown("工作单位"));
        assertEquals("true", shown("名下有房产"));
        tap("btn_confirm");
        assertTrue(driver.describe(), driver.pumpUntil(5000, () -> steps().contains("基本信息=已完成")));
        assertEquals(List.of("基本信息=已完成", "身份认证=去完成", "运营商认证=去完成", "银行卡认证=去完成"), steps());

        // the form opened again shows what was sent
        openStep("基本信息", AuthBaseInformationActivity.class, "web-app/customer/base-info/init/v2");
        assertEquals("张三", shown("姓名"));
        assertEquals(VALID_ID, shown("身份证号"));
        assertEquals("本科", shown("学历"));
        assertEquals("北京某某科技有限公司", shown("工作单位"));
        assertEquals("true", shown("名下有房产"));
    }

    @Test
    public void baseFormRefusesAMalformedIdNumberBeforeSendingIt() throws Exception {
        loginThroughBackend("13986000102");
        openHub(1001);
        openStep("基本信息", AuthBaseInformationActivity.class, "web-app/customer/base-info/init/v2");
        // Submissions are counted before the bad inputs, so the later equality proves none of them
        // reached the server.
        int sent = count("web-app/customer/base-info/submit");
        fillBaseForm("1101051949123100");
        // A 16-character number and an 18-character one starting with 0; each is refused by the
        // form itself.
        for (String bad : new String[]{"1101051949123100", "01010519491231002X"}) {
            type("身份证号", bad);
            tap("btn_confirm");
            // Checked right after the tap with no pump, so the refusal toast is shown
            // synchronously.
            assertEquals(bad, "身份证输入不合法，请重新输入", ShadowToast.getTextOfLatestToast());
            assertTrue(driver.top() instanceof AuthBaseInformationActivity);
        }
        assertEquals(sent, count("web-app/customer/base-info/submit"));
        // a first-generation number (15 digits) passes the form and goes to the server
        type("身份证号", "110105491231002");
        tap("btn_confirm");
        assertTrue(driver.pumpUntil(3000, () -> count("web-app/customer/base-info/submit") > sent));
    }

    @Test
    public void anUntickedAgreementStaysUntickedWhenItsRowComesBackIntoView() throws Exception {
        loginThroughBackend("13986000108");
        openHub(1001);
        openStep("基本信息", AuthBaseInformationActivity.class, "web-app/customer/base-info/init/v2");
        fillBaseForm(VALID_ID);
        driver.find("checkbox").performClick();
        driver.pump(200);
        // up to the top and down again, so the agreement row is shown anew
        RecyclerView list = driver.top().findViewById(R.id.recycleView);
        // Direction -1 scrolls to the top, then 1 back to the bottom, so the agreement row is
        // bound again rather than kept on screen.
        for (int direction : new int[]{-1, 1}) {
            for (int i = 0; i < 30 && list.canScrollVertically(direction); i++) {
                list.scrollBy(0, 40 * direction);
                driver.pump(50);
            }
        }
        assertFalse(((android.widget.CheckBox) driver.find("checkbox")).isChecked());
        // With the agreement unticked, the confirm button stays disabled.
        assertFalse(driver.find("btn_confirm").isEnabled());
    }

    @Test
    public void aChoiceListShowingWhenTheScreenIsRecreatedClosesAndItsRowOpensItAgain() throws Exception {
        loginThroughBackend("13986000109");
        openHub(1001);
        openStep("基本信息", AuthBaseInformationActivity.class, "web-app/customer/base-info/init/v2");
        View row = row("学历");
        Thread.sleep(500);
        row.performClick();
        driver.pump(600);
        assertTrue(driver.texts().contains("本科"));
        int loads = count("web-app/customer/base-info/init/v2");
        // Recreating the screen reloads its init data; the open choice list must be gone
        // afterwards and the row must still open a new one.
        driver.recreate();
        assertTrue(driver.pumpUntil(5000, () -> count("web-app/customer/base-info/init/v2") > loads));
        driver.pump(500);
        assertFalse(driver.texts().contains("本科"));
        choose("学历", "本科");
        assertEquals("本科", shown("学历"));
    }

    @Test
    public void lowIncomeReroutesTheApplicationAndTheHubFollowsTheNewProduct() throws Exception {
        loginThroughBackend("13986000103");
        openHub(1001);
        openStep("基本信息", AuthBaseInformationActivity.class, "web-app/customer/base-info/init/v2");
        fillBaseForm(VALID_ID);
        choose("月收入", "3000元以下");
        tap("btn_confirm");
        // 1001 needs 50000 of credit: the server moves the application to its fallback product 1003
        assertTrue(driver.describe(), driver.pumpUntil(5000, () -> steps().size() == 2));
        assertEquals(List.of("基本信息=已完成", "银行卡认证=去完成"), steps());
    }

    @Test
    public void phoneStepIsDoneWithTheSmsCodeTheServerSends() throws Exception {
        String phone = "13986000104";
        loginThroughBackend(phone);
        openHub(1001);
        openStep("运营商认证", AuthPhoneActivity.class, "web-app/customer/mobile-auth/init");
        // The phone field is filled in advance with the number used to log in.
        assertEquals(phone, ((TextView) driver.find("et_phone")).getText().toString());
        assertTrue(driver.texts().toString(), driver.texts().contains("我已阅读已经同意 《运营商信息授权协议》"));
        driver.type("tv_service_password", "123456");
        tap("btn_confirm");
        assertTrue(driver.describe(), driver.pumpUntil(5000, () -> driver.find("et_verify_code") != null));
        String code = AppDriver.server().lastSmsCode(phone);

        // a wrong code: the server's message, the step stays open and the password is asked again
        driver.type("et_verify_code", code.equals("000000") ? "111111" : "000000");
        tap("btn_positive");
        assertTrue(driver.pumpUntil(3000, () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(driver.top() instanceof AuthPhoneActivity);

        // After the wrong code the password must be confirmed again before a new code dialog
        // appears.
        tap("btn_confirm");
        assertTrue(driver.describe(), driver.pumpUntil(5000, () -> driver.find("et_verify_code") != null));
        // The code is read again here because the second confirm may have made the server send a
        // new one.
        driver.type("et_verify_code", AppDriver.server().lastSmsCode(phone));
        tap("btn_positive");
        assertTrue(driver.describe(), driver.pumpUntil(5000, () -> steps().contains("运营商认证=已完成")));
        assertEquals(List.of("基本信息=去完成", "身份认证=去完成", "运营商认证=已完成", "银行卡认证=去完成"), steps());
    }

    @Test
    public void idStepKeepsItsOrderAndStopsAtTheRefusedLicence() throws Exception {
        loginThroughBackend("13986000105");
        openHub(1001);
        openStep("身份认证", AuthIdentifyActivity.class, "web-app/customer/id-card/init");
        // The back photo and face steps are refused with a toast until the front is done, in that
        // order.
        tap("iv_identify_back");
        assertEquals("请按顺序完成认证", ShadowToast.getTextOfLatestToast());
        tap("iv_identify_face");
        assertEquals("请按顺序完成认证", ShadowToast.getTextOfLatestToast());

        tap("iv_identify_front");
        // The server refuses the front-side recognition licence, so the step stays open with
        // confirm disabled.
        assertTrue(driver.pumpUntil(5000, () -> "身份证识别授权失败".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(driver.top() instanceof AuthIdentifyActivity);
        assertFalse(driver.find("btn_confirm").isEnabled());

        // leaving an unfinished ID step asks first; giving up returns to the hub, which reloads
        driver.back();
        assertTrue(driver.find("继续认证") != null);
        // The hub's init count is taken before giving up, so the wait below needs the hub to
        // reload.
        int loads = count("web-app/customer/auth-init/v2");
        tap("放弃申请");
        assertTrue(driver.pumpUntil(5000, () -> driver.top() instanceof AuthInformationActivity
                && count("web-app/customer/auth-init/v2") > loads));
        assertTrue(steps().contains("身份认证=去完成"));
    }

    @Test
    public void supplementaryStepSendsTheContactAndIsMarkedDone() throws Exception {
        String phone = "13986000106";
        loginThroughBackend(phone);
        openHub(1002);
        // Product 1002 asks for supplementary information in place of the phone operator step.
        assertEquals(List.of("基本信息=去完成", "身份认证=去完成", "补充信息=去完成", "银行卡认证=去完成"), steps());
        openStep("补充信息", AuthSupplymentInfomationActivity.class, "web-app/customer/additional-info/init/v2");
        type("紧急联系人姓名", "李四");
        type("紧急联系人手机号", phone);
        choose("与本人关系", "父母");
        tap("btn");
        // The contact's number equals the logged-in user's, which is refused; a different number
        // then completes the step.
        assertTrue(driver.pumpUntil(3000, () -> "紧急联系人不能是本人".equals(ShadowToast.getTextOfLatestToast())));

        type("紧急联系人手机号", "13986000199");
        tap("btn");
        assertTrue(driver.describe(), driver.pumpUntil(5000, () -> steps().contains("补充信息=已完成")));
    }

    @Test
    public void waitingPageCountsDownThenOpensTheLoanPage() throws Exception {
        loginThroughBackend("13986000107");
        Bundle bundle = new Bundle();
        // A 3-second wait; after 1.5 s of pumped time the countdown shows 00:02, and once it runs
        // out the loan page opens.
        bundle.putInt("waitTime", 3);
        driver.start(new Intent(RuntimeEnvironment.getApplication(), HitDatabaseWaittingActivity.class).putExtras(bundle));
        driver.pump(1500);
        assertTrue(driver.texts().toString(), driver.texts().contains("00:02"));
        assertTrue(driver.pumpUntil(5000, () -> driver.top() instanceof GetMoneyActivity));
    }
}
