package com.tallalia.xiaoshishengqian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;

import com.tallalia.xiaoshishengqian.application.App;
import com.tallalia.xiaoshishengqian.application.MyApplication;
import com.tallalia.xiaoshishengqian.ui.activity.LaunchActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartupTest {

    private AppDriver driver;

    @After
    public void close() {
        if (driver != null) {
            driver.close();
        }
    }

    @Test
    public void appStartsFromItsManifestAndShowsTheLaunchScreen() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        App app = App.getApplicationLike();
        assertNotNull("ApplicationLike created through the Tinker host", app);
        assertEquals("http://127.0.0.1:18080/", app.getPropertiesInstance().getProperty("BASE_URL_PROD"));
        assertNotNull("database opened", app.getDaoSession().getUserSecurityConfigDao());

        driver = new AppDriver();
        Activity launch = driver.launch();
        assertTrue(launch instanceof LaunchActivity);
        ImageView background = launch.findViewById(R.id.iv_bg_launch);
        assertTrue(background.isShown());
        assertNotNull(background.getDrawable());
    }
}
