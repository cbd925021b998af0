/*
 * Checks that a request cancelled by its tag reaches neither callback. The test sends a
 * START_INITINFO request and at once cancels every request tagged with that endpoint's URL alias.
 * It then lets the app driver run for two seconds and expects no recorded outcome.
 */
package com.tallalia.xiaoshishengqian;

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
import unnamed.NetworkRequest;

/** NetworkRequest's own branches that no other test reaches (the screens' tests cover success, errors and expiry). */
@RunWith(RobolectricTestRunner.class)
public class NetworkRequestTest {

    private AppDriver driver;
    /**
     * Each callback appends a line here, so a failing assertion prints what arrived, such as an
     * error's code and message.
     */
    private final List<String> outcomes = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void close() {
        driver.close();
    }

    @Test
    public void cancelledRequestNeverCallsBack() throws Exception {
        NetworkRequest.request(ApiEndpoint.START_INITINFO, new WeakHashMap<>(), AppStartInitInfo.class,
                new NetworkRequest.RequestCallback<AppStartInitInfo>() {
                    @Override
                    public void onSuccess(String response, AppStartInitInfo result, String message) {
                        outcomes.add("success");
                    }

                    @Override
                    public void onError(String message, int code) {
                        outcomes.add("error " + code + " " + message);
                    }
                });
        // The tag is the endpoint's URL alias, and the test relies on requests being tagged with
        // it.
        NetworkRequest.cancelByTags(Collections.singletonList(ApiEndpoint.START_INITINFO.getUrlAlias()));
        // Two seconds give a response that was not stopped time to reach a callback.
        driver.pump(2000);
        assertTrue(outcomes.toString(), outcomes.isEmpty());
    }
}
