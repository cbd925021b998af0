package com.tallalia.xiaoshishengqian;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs the app under Robolectric as the Android system would (backend replacement,
 * Application from the manifest, permissions granted, launcher activity and every activity the app
 * starts, the clock advanced), prints each screen reached and writes its PNG under target/start/.
 * Optional steps walk a job as a user would, e.g.
 * -Dsteps="tap 我的; wait 2; type edit_number 13800000000; tap 获取验证码; code et_code 13800000000; back"
 * Steps: tap ID|TEXT, type ID TEXT, code ID PHONE (the SMS code the backend last sent to PHONE),
 * captcha ID PHONE (its image captcha), draw ID POINTS (a gesture swipe over points 0-8), back,
 * wait SECONDS, js METHOD [ARG...] (a call on the
 * current web view's JS bridge, as its page would make), home SECONDS (the home key, back after
 * SECONDS), net off|on (the network goes away or comes back). Toasts are printed as they show.
 * Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private AppDriver driver;
    private int screens;
    private Activity lastShown;
    private int toasts;

    @Test
    public void start() throws Exception {
        driver = new AppDriver();
        driver.launch();
        show(false);
        settle(15000);
        String steps = System.getProperty("steps", "").trim();
        for (String step : steps.isEmpty() ? new String[0] : steps.split(";")) {
            String[] w = step.trim().split("\\s+");
            if (w[0].isEmpty()) {
                continue;
            }
            System.out.println("[start] step: " + step.trim());
            switch (w[0]) {
                case "tap":
                    driver.tap(rest(w, 1));
                    break;
                case "type":
                    driver.type(w[1], rest(w, 2));
                    break;
                case "code":
                    driver.type(w[1], AppDriver.server().lastSmsCode(w[2]));
                    break;
                case "captcha":
                    driver.type(w[1], AppDriver.server().lastCaptcha(w[2]));
                    break;
                case "draw":
                    driver.draw(w[1], w[2]);
                    break;
                case "back":
                    driver.back();
                    break;
                case "wait":
                    driver.pump((long) (Double.parseDouble(w[1]) * 1000));
                    break;
                case "home":
                    driver.home((long) (Double.parseDouble(w[1]) * 1000));
                    break;
                case "net":
                    driver.net(w[1].equals("on"));
                    break;
                case "js":
                    String[] args = new String[w.length - 2];
                    System.arraycopy(w, 2, args, 0, args.length);
                    System.out.println("[start] page got: " + driver.js(w[1], args));
                    break;
                default:
                    throw new IllegalArgumentException("unknown step: " + step);
            }
            settle(3000);
            show(true);
        }
    }

    /** Advances the clock until the screen stops changing (bounded), printing each screen reached. */
    private void settle(long maxMillis) throws Exception {
        long quiet = 0;
        for (long t = 0; t < maxMillis && quiet < 2500; t += 250) {
            driver.pump(250);
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("[start] toast " + ShadowToast.getTextOfLatestToast());
            }
            if (driver.top() != lastShown) {
                driver.pump(500);
                show(false);
                quiet = 0;
            } else {
                quiet += 250;
            }
        }
    }

    private void show(boolean always) throws Exception {
        if (driver.top() == null || (!always && driver.top() == lastShown)) {
            return;
        }
        lastShown = driver.top();
        screens++;
        String name = String.format("%02d-%s", screens, lastShown.getClass().getSimpleName());
        System.out.println("[start] screen " + driver.describe());
        System.out.println("[start] png " + driver.png(name).getAbsolutePath());
    }

    private static String rest(String[] w, int from) {
        return String.join(" ", java.util.Arrays.copyOfRange(w, from, w.length));
    }

    @After
    public void close() {
        if (driver != null) {
            driver.close();
        }
    }
}
