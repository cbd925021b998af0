/*
 * Drives the bank-card screens through AppDriver against the test server. Each test logs a fresh
 * phone number in through the backend and opens BankCardListActivity with the extras a caller
 * would pass. It then checks rows, dialogs and request counts. Cards are bound either through the
 * UI (fillNewCard, then the SMS dialog) or by posting straight to the bind endpoint with api,
 * using the SMS code the server recorded for that phone. A new AppDriver is built before and
 * closed after every test, and each test uses its own phone number, so screens and accounts from
 * one test do not carry into the next.
 */
package com.tallalia.xiaoshishengqian;

import static android.os.Looper.getMainLooper;
import static com.tallalia.xiaoshishengqian.AppDriver.api;
import static com.tallalia.xiaoshishengqian.AppDriver.count;
import static com.tallalia.xiaoshishengqian.AppDriver.loginThroughBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tallalia.xiaoshishengqian.ui.activity.AddBankCardActivity;
import com.tallalia.xiaoshishengqian.ui.activity.BankCardListActivity;
import com.tallalia.xiaoshishengqian.ui.activity.GetMoneyActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

/** My bank cards, adding a card with the SMS code, the default card. */
@RunWith(RobolectricTestRunner.class)
public class BankCardTest {

    /**
     * Card numbers used by the tests; the list masks all but the last four digits, so ICBC shows
     * as "**** **** **** 2222".
     */
    private static final String ICBC = "6222020000111122222";
    private static final String CCB = "6217000000333344442";

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void close() {
        driver.close();
    }

    /** The mine tab's bank-card menu (BANKINFO) opens the list in default-card mode. */
    private Activity openCardList() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putBoolean("select_default_bankcard", true);
        // Takes the my-banks request count before starting, so the wait below passes only on a new
        // load made by this list, not on one made by an earlier screen.
        int loads = count("web-app/customer/bank-card/my-banks");
        Activity list = driver.start(new Intent(RuntimeEnvironment.getApplication(), BankCardListActivity.class).putExtras(bundle));
        // Waiting on the request count rather than on rows lets an empty list pass too; the 500 ms
        // pump after it gives the reply time to reach the RecyclerView.
        assertTrue(driver.pumpUntil(5000, () -> count("web-app/customer/bank-card/my-banks") > loads));
        driver.pump(500);
        return list;
    }

    /** From the list: add-card link, fill the form, confirm; returns once the SMS dialog shows. */
    private void fillNewCard(String cardNo) throws Exception {
        driver.tap("tv_togo_bind_bankcard");
        assertTrue(driver.pumpUntil(5000, () -> driver.top() instanceof AddBankCardActivity));
        driver.pump(500);
        // Skips the name when the field is disabled, so the helper works whether or not the screen
        // already holds a name.
        if (driver.find("edt_realName").isEnabled()) {
            driver.type("edt_realName", "张三");
        }
        driver.type("edt_bankcard", cardNo);
        driver.tap("btn_confirm");
        // driver.describe() is the failure message, so a missing SMS code field dumps the screen.
        assertTrue(driver.describe(), driver.pumpUntil(5000, () -> driver.find("et_verify_code") != null));
    }

    /** Bank names of the rows in list order, or of only those showing the default badge. */
    private static List<String> rows(Activity list, boolean onlyDefault) {
        // Reads the attached child views, so it sees only the rows currently laid out, not every
        // adapter item.
        RecyclerView recycler = list.findViewById(R.id.recycleView);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View row = recycler.getChildAt(i);
            // A row counts as default when its default badge is VISIBLE; GONE or INVISIBLE both
            // mean not default.
            boolean isDefault = row.findViewById(R.id.btn_bankcard_default).getVisibility() == View.VISIBLE;
            if (!onlyDefault || isDefault) {
                out.add(((TextView) row.findViewById(R.id.tv_bankcard_name)).getText().toString());
            }
        }
        return out;
    }

    @Test
    public void addedCardWithTheServersSmsCodeIsListedAsDefault() throws Exception {
        String phone = "13982000001";
        loginThroughBackend(phone);
        Activity list = openCardList();
        // A fresh phone number starts with no cards.
        assertTrue(rows(list, false).isEmpty());

        fillNewCard(ICBC);
        // The bank name is already on screen with the SMS dialog, so the card is recognised from
        // its number before any code is confirmed.
        assertTrue(driver.texts().contains("中国工商银行"));
        // Uses the code the server recorded for this phone, as the user would read it from the
        // SMS.
        driver.type("et_verify_code", AppDriver.server().lastSmsCode(phone));
        driver.tap("btn_positive");
        // a bound card closes the add screen and the old list
        assertTrue(driver.describe(), driver.pumpUntil(5000, () -> driver.top() == null));

        // The old list was closed, so a new one is opened to see the bound card.
        list = openCardList();
        assertEquals(List.of("中国工商银行"), rows(list, false));
        // The only card is also the default one.
        assertEquals(List.of("中国工商银行"), rows(list, true));
        assertTrue(driver.texts().contains("**** **** **** 2222"));
    }

    @Test
    public void wrongSmsCodeIsRefusedAndANewCodeIsSentOnlyAfterTheCountdown() throws Exception {
        String phone = "13982000002";
        loginThroughBackend(phone);
        openCardList();
        fillNewCard(CCB);
        String code = AppDriver.server().lastSmsCode(phone);
        // Picks a code that cannot match the real one: "000000", or "111111" when the real code
        // happens to be "000000".
        driver.type("et_verify_code", code.equals("000000") ? "111111" : "000000");
        driver.tap("btn_positive");
        assertTrue(driver.pumpUntil(5000, () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        // A refused code leaves the user on the add screen.
        assertTrue(driver.top() instanceof AddBankCardActivity);

        // while the countdown runs, confirm reopens the dialog without a second SMS
        int sends = count("web-app/customer/bank-card/send-sms-code");
        Thread.sleep(500); // the screen drops a tap within 500 ms (wall clock) of its last one
        driver.find("btn_confirm").performClick();
        // Runs the click's posted work at once, so the dialog is checked before any looper time
        // passes.
        shadowOf(getMainLooper()).idle();
        assertNotNull(driver.find("et_verify_code"));
        // it shows the seconds left at once, not a resend button
        TextView resend = (TextView) driver.find("btn_get_verifycode");
        // Digits followed by 秒 plus a disabled view means the countdown is showing rather than a
        // resend button.
        assertTrue(driver.describe(), resend.getText().toString().matches("\\d+秒") && !resend.isEnabled());
        // 600 ms more of pumping gives a late send a chance to show up in the count.
        driver.pump(600);
        assertEquals(sends, count("web-app/customer/bank-card/send-sms-code"));
        driver.tap("btn_negative");

        // once it has ended, confirm sends a new code, which binds the card
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        driver.tap("btn_confirm");
        // Exactly one new send: sends + 1.
        assertTrue(driver.pumpUntil(5000, () -> count("web-app/customer/bank-card/send-sms-code") == sends + 1));
        assertNotNull(driver.find("et_verify_code"));
        driver.type("et_verify_code", AppDriver.server().lastSmsCode(phone));
        driver.tap("btn_positive");
        assertTrue(driver.describe(), driver.pumpUntil(5000, () -> driver.top() == null));
        // The CCB card is the only one listed once it is bound.
        assertEquals(List.of("中国建设银行"), rows(openCardList(), false));
    }

    @Test
    public void supportedBanksAreTheServersBanks() throws Exception {
        loginThroughBackend("13982000005");
        openCardList();
        // Opens the add screen without filling it, only to reach its supported-banks link.
        driver.tap("tv_togo_bind_bankcard");
        assertTrue(driver.pumpUntil(5000, () -> driver.top() instanceof AddBankCardActivity));
        driver.tap("支持银行");
        // Waits for one bank name so the list is known to have loaded, then checks the others at
        // once.
        assertTrue(driver.pumpUntil(5000, () -> driver.texts().contains("交通银行")));
        assertTrue(driver.texts().containsAll(List.of("中国工商银行", "中国建设银行", "中国农业银行", "中国银行", "招商银行")));
    }

    @Test
    public void settingAnotherCardAsDefaultMovesTheDefault() throws Exception {
        String phone = "13982000003";
        String token = loginThroughBackend(phone);
        for (String card : new String[] {ICBC, CCB}) {
            // Binds ICBC and then CCB straight through the API; each bind uses the code from its
            // own send-sms-code call, so the send must come first.
            api("web-app/customer/bank-card/send-sms-code", token, "cardMobile", phone, "cardNo", card);
            api("web-app/customer/bank-card/bind", token, "realName", "张三", "cardNo", card, "cardMobile", phone,
                    "smsCode", AppDriver.server().lastSmsCode(phone));
        }
        Activity list = openCardList();
        // The first bound card is listed first and is the default.
        assertEquals(List.of("中国工商银行", "中国建设银行"), rows(list, false));
        assertEquals(List.of("中国工商银行"), rows(list, true));

        // Tapping a non-default row asks whether to make it the default.
        driver.tap("中国建设银行");
        assertTrue(driver.texts().contains("是否将当前银行卡设为默认卡"));
        driver.tap("确认");
        // After confirming, only CCB carries the badge, so the default has moved rather than been
        // added.
        assertTrue(driver.pumpUntil(5000, () -> rows(list, true).equals(List.of("中国建设银行"))));
        assertFalse(driver.texts().contains("是否将当前银行卡设为默认卡"));

        // the server keeps it: a fresh list shows the new default first
        driver.back();
        Activity again = openCardList();
        // The fresh list puts the new default card first.
        assertEquals(List.of("中国建设银行", "中国工商银行"), rows(again, false));
        assertEquals(List.of("中国建设银行"), rows(again, true));
    }

    @Test
    public void choosingTheLastMissingCardForAProductSubmitsTheApplication() throws Exception {
        String phone = "13982000004";
        String token = loginThroughBackend(phone);
        // the product's other steps are done (base information, ID card and face)
        String id = "110101199003071233";
        // 64 zero bytes, Base64-encoded, serve for every image field below.
        String image = java.util.Base64.getEncoder().encodeToString(new byte[64]);
        // Completes base info, both ID-card sides, the face result and a bound card for product
        // 1003 through the API, leaving only the choice of card.
        api("web-app/customer/base-info/submit", token, "productId", 1003, "realName", "张三", "idCardNo", id,
                "education", 4, "marriage", 1, "monthlyIncome", "D", "companyName", "省钱科技", "contract", true);
        api("web-app/customer/id-card/upload-front-img", token, "ocrName", "张三", "ocrIdCardNo", id, "frontImgBase64", image);
        api("web-app/customer/id-card/upload-back-img", token, "idCardStartDate", "2020-01-01",
                "idCardExpireDate", "2040-01-01", "backImgBase64", image);
        api("web-app/customer/id-card/get-native-face-result", token, "imageBestBase64", image, "delta", "liveness");
        api("web-app/customer/bank-card/send-sms-code", token, "cardMobile", phone, "cardNo", ICBC);
        api("web-app/customer/bank-card/bind", token, "realName", "张三", "cardNo", ICBC, "cardMobile", phone,
                "smsCode", AppDriver.server().lastSmsCode(phone));
        // Pauses frame callbacks so the result page's waiting animation does not keep moving the
        // clock.
        ShadowChoreographer.setPaused(true);

        // the auth hub opens the list in product mode when the card is the only step left
        Bundle bundle = new Bundle();
        bundle.putInt("productId", 1003);
        // productId together with onlyUnAuth puts the list in product mode, where tapping a card
        // offers to set it as the auth card instead of the default.
        bundle.putBoolean("onlyUnAuth", true);
        driver.start(new Intent(RuntimeEnvironment.getApplication(), BankCardListActivity.class).putExtras(bundle));
        assertTrue(driver.pumpUntil(5000, () -> driver.texts().contains("中国工商银行")));
        driver.tap("中国工商银行");
        assertTrue(driver.texts().contains("是否将当前银行卡设置为认证卡"));
        driver.tap("确认");
        // Confirming submits the application and opens GetMoneyActivity, whose waiting panel must
        // then show.
        assertTrue(driver.describe(), driver.pumpUntil(5000, () -> driver.top() instanceof GetMoneyActivity));
        assertTrue(driver.pumpUntil(5000, () -> driver.top().findViewById(R.id.cl_credit_waiting).isShown()));
    }
}
