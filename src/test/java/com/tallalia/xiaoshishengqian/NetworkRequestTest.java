package com.tallalia.xiaoshishengqian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tallalia.xiaoshishengqian.entities.AppStartInitInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.WeakHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ApiEndpoint;
import unnamed.CacheStore;
import unnamed.NetworkRequest;

@RunWith(RobolectricTestRunner.class)
public class NetworkRequestTest {

    private AppDriver driver;
    private final List<String> outcomes = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void close() {
        driver.close();
    }

    private <T> NetworkRequest.RequestCallback<T> record(final List<T> data) {
        return new NetworkRequest.RequestCallback<T>() {
            @Override
            public void onSuccess(String response, T result, String message) {
                data.add(result);
                outcomes.add("success");
            }

            @Override
            public void onError(String message, int code) {
                outcomes.add("error " + code + " " + message);
            }

            @Override
            public void onTokenExpired() {
                outcomes.add("expired");
            }
        };
    }

    private void await(int count) throws Exception {
        assertTrue("callbacks: " + outcomes, driver.pumpUntil(10000, () -> outcomes.size() >= count));
    }

    @Test
    public void requestReachesTheServerAndComesBackAsTheCallersEntity() throws Exception {
        List<AppStartInitInfo> data = new ArrayList<>();
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("clientCatalog", 2);
        NetworkRequest.request(ApiEndpoint.START_INITINFO, params, AppStartInitInfo.class, record(data));
        await(1);
        assertEquals("success", outcomes.get(0));
        assertTrue(data.get(0).getVersion().matches("\\d+(\\.\\d+)*"));
        assertFalse(data.get(0).getBottomTabs().isEmpty());
        assertTrue(AppDriver.server().requestLog().contains("web-app/start/init-info"));
    }

    @Test
    public void missingOrStaleTokenReachesOnTokenExpired() throws Exception {
        List<Object> data = new ArrayList<>();
        NetworkRequest.request(ApiEndpoint.ACCOUNT_ACCOUNTINFO, new WeakHashMap<>(), null, record(data));
        await(1);
        CacheStore.getInstance().put("accessToken", "stale-token");
        NetworkRequest.request(ApiEndpoint.ACCOUNT_ACCOUNTINFO, new WeakHashMap<>(), null, record(data));
        await(2);
        assertEquals(List.of("expired", "expired"), outcomes);
        assertTrue(data.isEmpty());
    }

    @Test
    public void serverErrorReachesOnErrorWithItsMessage() throws Exception {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("account", "13911110001");
        params.put("loginMode", 2);
        params.put("password", "x");
        NetworkRequest.request(ApiEndpoint.ACCOUNT_LOGIN, params, null, record(new ArrayList<>()));
        await(1);
        assertEquals("error 400 该手机号尚未注册，请使用验证码登录", outcomes.get(0));
    }

    @Test
    public void cancelledRequestNeverCallsBack() throws Exception {
        NetworkRequest.request(ApiEndpoint.START_INITINFO, new WeakHashMap<>(), AppStartInitInfo.class, record(new ArrayList<>()));
        NetworkRequest.cancelByTags(Collections.singletonList(ApiEndpoint.START_INITINFO.getUrlAlias()));
        driver.pump(2000);
        assertTrue(outcomes.toString(), outcomes.isEmpty());
    }
}
