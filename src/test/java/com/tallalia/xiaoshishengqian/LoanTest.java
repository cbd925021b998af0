/*
 * Checks the loan result page, the withdrawable and customised product lists, and bill paging
 * against the test server. Accounts are prepared by posting straight to the server through api and
 * post, as the device would after its auth screens: applyForCredit submits product 1003, and
 * approvedAccount polls until the server has a result. In the UI part, AppDriver.count gives the
 * number of requests per path, which shows that polling starts and stops and that each page load
 * asks once. setUp pauses frame callbacks before every test.
 */
package com.tallalia.xiaoshishengqian;

import static com.tallalia.xiaoshishengqian.AppDriver.count;
import static com.tallalia.xiaoshishengqian.AppDriver.loginThroughBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tallalia.xiaoshishengqian.ui.activity.AuthInformationActivity;
import com.tallalia.xiaoshishengqian.ui.activity.BillRecordActivity;
import com.tallalia.xiaoshishengqian.ui.activity.CommProductListActivity;
import com.tallalia.xiaoshishengqian.ui.activity.GetMoneyActivity;
import com.tallalia.xiaoshishengqian.ui.activity.GetMoneyNowActivity;
import com.tallalia.xiaoshishengqian.ui.webview.CommWebViewActivity;

import java.util.Base64;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;


/** The loan result page with its polling, withdrawable products, the customised list, bill records. */
@RunWith(RobolectricTestRunner.class)
public class LoanTest {

    /**
     * ID number and card number that applyForCredit posts for every account here.
     */
    private static final String ID_CARD = "110101199003071233";
    private static final String CARD = "6222020000111122222";
    /**
     * Paths counted with AppDriver.count to follow the result polling and the bill paging.
     */
    private static final String LOAN_RESULT = "web-app/shengqian/loan-info/get-loan-result";
    private static final String BILLS = "web-app/loan-info/bill-info";

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        // frames of the page's endless waiting animation must not move the clock on by themselves
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void close() {
        driver.close();
    }

    private static String post(String url, String token, String type, String body) throws Exception {
        // A null token goes out as an empty accessToken header, as a logged-out call would.
        Request request = new Request.Builder().url(url).header("accessToken", token == null ? "" : token)
                .post(RequestBody.create(MediaType.parse(type), body)).build();
        // try-with-resources closes the response once its body has been read.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    /** Calls the backend replacement directly (test fixture), as the app would, with the token given. */
    private static JsonObject api(String path, String token, Object... kv) throws Exception {
        JsonObject body = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            // Every value is sent as a JSON string, so productId 1003 goes as "1003" and true as
            // "true"; kv holds key/value pairs, so its length must be even.
            body.addProperty((String) kv[i], String.valueOf(kv[i + 1]));
        }
        String text = post("http://127.0.0.1:" + AppDriver.server().port() + "/" + path, token, "application/json", body.toString());
        JsonObject reply = JsonParser.parseString(text).getAsJsonObject();
        // A reply whose code is not 0 fails the test, with the path and the reply as the message.
        assertEquals(path + " " + reply, 0, reply.get("code").getAsInt());
        // Returns the data object when there is one and the whole reply otherwise, so callers can
        // read fields either way.
        return reply.has("data") && reply.get("data").isJsonObject() ? reply.getAsJsonObject("data") : reply;
    }

    /**
     * Completes the auth steps of product 1003 and submits it. The app's ID-card and face screens stay
     * behind the refused licence, so what the device would send after them is posted here.
     */
    private static void applyForCredit(String token, String phone) throws Exception {
        // 64 zero bytes, Base64-encoded, serve as the front, back and face images.
        String image = Base64.getEncoder().encodeToString(new byte[64]);
        api("web-app/customer/base-info/submit", token, "productId", 1003, "realName", "李四", "idCardNo", ID_CARD,
                "education", 4, "marriage", 1, "monthlyIncome", "D", "companyName", "省钱科技", "contract", true);
        api("web-app/customer/id-card/upload-front-img", token, "ocrName", "李四", "ocrIdCardNo", ID_CARD, "frontImgBase64", image);
        api("web-app/customer/id-card/upload-back-img", token, "idCardStartDate", "2020-01-01", "idCardExpireDate", "2040-01-01",
                "backImgBase64", image);
        api("web-app/customer/id-card/get-native-face-result", token, "imageBestBase64", image, "delta", "liveness");
        api("web-app/customer/bank-card/send-sms-code", token, "cardMobile", phone, "cardNo", CARD);
        api("web-app/customer/bank-card/bind", token, "realName", "李四", "cardNo", CARD, "cardMobile", phone,
                "smsCode", AppDriver.server().lastSmsCode(phone), "productId", 1003);
        // Submits product 1003 once every step above is in.
        api("web-app/customer/auth-submit", token, "productId", 1003);
    }

    /** An account whose application for product 1003 the server has approved (5000). */
    private static String approvedAccount(String phone) throws Exception {
        String token = loginThroughBackend(phone);
        applyForCredit(token, phone);
        // The condition itself makes the call, so the loop body stays empty; it polls at most
        // three times and stops early on hasResult, and the token is returned even if no result
        // came.
        for (int i = 0; i < 3 && !api(LOAN_RESULT, token).get("hasResult").getAsBoolean(); i++) {
            // the server decides after a few polls
        }
        return token;
    }

    private static boolean shown(Activity activity, int id) {
        // isShown needs the view and all of its parents to be visible, not just the view.
        return activity.findViewById(id).isShown();
    }

    @Test
    public void loanPagePollsUntilTheServerHasAResultThenShowsTheCreditPanel() throws Exception {
        String phone = "13982100001";
        applyForCredit(loginThroughBackend(phone), phone);
        // Poll count before the page opens, so only the page's own polls are counted.
        int polls = count(LOAN_RESULT);

        // the app opens it with startActivity, without extras
        Activity page = driver.start(new Intent(RuntimeEnvironment.getApplication(), GetMoneyActivity.class));
        // Before the server decides, the waiting panel and its timer are shown.
        assertTrue(driver.describe(), driver.pumpUntil(5000, () -> shown(page, R.id.cl_credit_waiting)));
        assertTrue(shown(page, R.id.tv_waiting_time));

        // Up to 60 s of pumped time lets the page poll on its timer until the server returns a
        // result.
        assertTrue(driver.describe(), driver.pumpUntil(60000, () -> shown(page, R.id.cl_has_credit)));
        // At least two polls: one without a result, then the one that carries it.
        assertTrue(count(LOAN_RESULT) - polls >= 2);
        assertTrue(!shown(page, R.id.cl_credit_waiting));
        // Gives the credit panel time to fill in the amount; 5000 shows formatted as "5,000".
        driver.pump(1500);
        assertTrue(driver.describe(), driver.texts().contains("5,000"));
        assertTrue(shown(page, R.id.btn_withdraw_now));

        // with the result in, polling has stopped
        int after = count(LOAN_RESULT);
        // 25 s with no new request shows that the timer has stopped.
        driver.pump(25000);
        assertEquals(after, count(LOAN_RESULT));

        driver.tap("btn_withdraw_now");
        assertTrue(driver.pumpUntil(5000, () -> driver.top() instanceof CommWebViewActivity));
        // Withdraw opens the web view on a loan page URL.
        assertTrue(driver.top().getIntent().getStringExtra("webviewUrl").contains("/h5/loan/"));
        driver.back();
        driver.tap("btn_promote_credit");
        assertTrue(driver.pumpUntil(5000, () -> driver.top() instanceof AuthInformationActivity));
        // Raising the credit opens auth for product 1002, flagged as coming from the loan page.
        assertEquals(1002, driver.top().getIntent().getIntExtra("productId", 0));
        assertTrue(driver.top().getIntent().getBooleanExtra("from_get_money", false));
    }

    @Test
    public void withdrawableProductOpensItsLoanPage() throws Exception {
        approvedAccount("13982100003");
        // the money tab's "apply now" passes the server's page size
        Bundle bundle = new Bundle();
        // pageSize 10 is what the money tab passes.
        bundle.putInt("pageSize", 10);
        driver.start(new Intent(RuntimeEnvironment.getApplication(), GetMoneyNowActivity.class).putExtras(bundle));
        assertTrue(driver.pumpUntil(5000, () -> driver.texts().contains("安心借")));
        assertTrue(driver.texts().contains("5,000"));
        // Only withdrawable products are listed: the approved one with its 5,000, and not the home
        // screen's product.
        assertFalse(driver.texts().contains("小时极速贷"));

        // Taps the apply button inside the row that holds this product name.
        driver.tapIn("安心借", R.id.btn_apply);
        assertTrue(driver.pumpUntil(5000, () -> driver.top() instanceof CommWebViewActivity));
        assertTrue(driver.top().getIntent().getStringExtra("webviewUrl").contains("/h5/loan/"));
    }

    @Test
    public void customisedListShowsItsGroupAndAUrlProductGoesThroughTheDialogToUnionLogin() throws Exception {
        loginThroughBackend("13982100004");
        // the page's showProductList action passes the group as text
        Bundle bundle = new Bundle();
        // The group is passed as the String "2", not as an int.
        bundle.putString("productGroupType", "2");
        Activity page = driver.start(new Intent(RuntimeEnvironment.getApplication(), CommProductListActivity.class).putExtras(bundle));
        assertTrue(driver.pumpUntil(5000, () -> driver.texts().containsAll(List.of("信用钱包", "闪电分期"))));
        // The adapter holds three items, though only two of the names are checked.
        assertEquals(3, ((RecyclerView) page.findViewById(R.id.recycleView)).getAdapter().getItemCount());
        assertFalse(driver.texts().contains("小时极速贷"));

        // Applying for a URL product records one click statistic before its dialog shows.
        int clicks = count("web-app/statistic/click/app");
        driver.tapIn("闪电分期", R.id.btn_apply);
        // The dialog must be up right after the tap, with no pumping.
        assertTrue(driver.describe(), driver.texts().contains("我知道了"));
        assertEquals(clicks + 1, count("web-app/statistic/click/app"));
        driver.tap("我知道了");
        assertTrue(driver.pumpUntil(5000, () -> driver.top() instanceof CommWebViewActivity));
        // Dismissing the dialog opens the union login page in the web view.
        assertTrue(driver.top().getIntent().getStringExtra("webviewUrl").contains("/h5/union/"));
    }

    @Test
    public void billPagingAsksForTheNextOffsetPerTabAndStopsAtTheEnd() throws Exception {
        String phone = "13982100002";
        String token = approvedAccount(phone);
        // 46 loans drawn on the withdraw page, 21 of them repaid on their repayment pages
        String loanAddress = api("web-app/shengqian/loan-info/loan-dashboard/v2", token).get("loanAddress").getAsString();
        for (int i = 0; i < 46; i++) {
            post(loanAddress, token, "application/x-www-form-urlencoded", "amount=100&period=3");
        }
        // Fetches all 46 bills in one page to get their order ids, then repays the first 21
        // through their redirect URLs, leaving 25 unsettled and 21 settled.
        JsonArray loans = api(BILLS, token, "pageType", 1, "pageSize", 46).getAsJsonArray("dataList");
        for (int i = 0; i < 21; i++) {
            String repay = api("web-app/loan-info/redirect-url", token, "pageType", 1,
                    "relationId", loans.get(i).getAsJsonObject().get("orderId").getAsInt()).get("redirectUrl").getAsString();
            post(repay, token, "application/x-www-form-urlencoded", "");
        }

        // Bill requests made so far; the page's own requests are counted from here.
        int base = count(BILLS);
        Activity page = driver.start(new Intent(RuntimeEnvironment.getApplication(), BillRecordActivity.class));
        RecyclerView list = page.findViewById(R.id.recycleView);
        SmartRefreshLayout refresh = page.findViewById(R.id.smartRefreshLayout);
        // The first page holds 20 of the 25 unsettled rows.
        assertTrue(driver.pumpUntil(5000, () -> list.getAdapter().getItemCount() == 20));
        refresh.autoLoadMore();
        // The second page returns the remaining 5, fewer than a full page.
        assertTrue(driver.pumpUntil(5000, () -> list.getAdapter().getItemCount() == 25));
        driver.pump(1000);
        // the short page ends the paging: no further request
        refresh.autoLoadMore();
        driver.pump(2000);
        assertEquals(base + 2, count(BILLS));
        assertEquals(25, list.getAdapter().getItemCount());

        // an unsettled row opens its repayment page
        driver.tap(list.getChildAt(0).findViewById(R.id.btn_apply));
        assertTrue(driver.pumpUntil(5000, () -> driver.top() instanceof CommWebViewActivity));
        assertTrue(driver.top().getIntent().getStringExtra("webviewUrl").contains("/h5/repay/"));
        driver.back();

        // the settled tab pages on its own from offset 0
        ((TabLayout) page.findViewById(R.id.tablayout)).getTabAt(1).select();
        assertTrue(driver.pumpUntil(5000, () -> count(BILLS) == base + 3 && list.getAdapter().getItemCount() == 20));
        refresh.autoLoadMore();
        // Loading more fetches the last settled row, bringing the count to 21 with a fourth
        // request.
        assertTrue(driver.describe(), driver.pumpUntil(5000, () -> list.getAdapter().getItemCount() == 21));
        assertEquals(base + 4, count(BILLS));
    }
}
