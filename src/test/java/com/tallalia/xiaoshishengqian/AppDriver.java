package com.tallalia.xiaoshishengqian;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.BackendServer;
import unnamed.CacheStore;
import unnamed.Rsa2048Utils;

/**
 * Drives the app under Robolectric as the Android system and a user would: starts the backend
 * replacement, grants the manifest's permissions, launches activities and services the app starts,
 * advances the main looper's clock, and taps, types and reads screens. Used by the start (AppStart)
 * and by the tests.
 */
public class AppDriver {

    private static BackendServer sServer;
    private final List<ActivityController<? extends Activity>> mStack = new ArrayList<>();
    private final Application mApp = RuntimeEnvironment.getApplication();
    private String mLoadedPage;

    /** The backend replacement on the port systemconfig.properties names, started once per JVM. */
    public static synchronized BackendServer server() {
        if (sServer == null) {
            sServer = BackendServer.start(BackendServer.configuredPort());
        }
        return sServer;
    }

    public AppDriver() throws Exception {
        resetSingletons();
        // 密码加密用后端替身自己的公钥(设置项)
        Rsa2048Utils.PUBLIC_KEY = server().publicKeyBase64();
        PackageInfo info = mApp.getPackageManager().getPackageInfo(mApp.getPackageName(), PackageManager.GET_PERMISSIONS);
        if (info.requestedPermissions != null) {
            shadowOf(mApp).grantPermissions(info.requestedPermissions);
        }
        // the system hands a newly registered connectivity receiver the current network at once
        mApp.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** The app's own singletons outlive one Robolectric test; each driver starts them afresh. */
    private static void resetSingletons() throws Exception {
        for (String[] f : new String[][]{{"unnamed.CacheStore", "cacheStore"},
                {"unnamed.ActivityStackManager", "instance"}}) {
            Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Launches the MAIN/LAUNCHER activity of the manifest. */
    public Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(mApp.getPackageName());
        List<ResolveInfo> found = mApp.getPackageManager().queryIntentActivities(main, 0);
        main.setClassName(mApp, found.get(0).activityInfo.name);
        return start(main);
    }

    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // as on a phone: the screen below pauses, the new one comes up, then the one below stops
        ActivityController<? extends Activity> below = mStack.isEmpty() ? null : mStack.get(mStack.size() - 1);
        if (below != null && !below.get().isFinishing()) {
            below.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup().visible();
        if (below != null && !below.get().isFinishing()) {
            below.stop();
        }
        mStack.add(controller);
        return controller.get();
    }

    /** Runs the main looper for up to the given time, starting what the app starts and removing finished screens. */
    public void pump(long millis) throws Exception {
        long step = 50;
        for (long t = 0; t < millis; t += step) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(step));
            Thread.sleep(5);
            follow();
        }
    }

    /** Pumps until the condition holds or the time runs out; returns whether it held. */
    public boolean pumpUntil(long millis, java.util.function.BooleanSupplier condition) throws Exception {
        for (long t = 0; t < millis; t += 50) {
            if (condition.getAsBoolean()) {
                return true;
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
            follow();
        }
        return condition.getAsBoolean();
    }

    private void follow() throws Exception {
        Intent next;
        while ((next = shadowOf(mApp).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(mApp.getPackageName())) {
                start(next);
            } else {
                System.out.println("[start] outside the app: " + next);
            }
        }
        while ((next = shadowOf(mApp).getNextStartedService()) != null) {
            startService(next);
        }
        for (int i = mStack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = mStack.get(i);
            if (c.get().isFinishing()) {
                mStack.remove(i);
                boolean wasTop = i == mStack.size();
                c.pause();
                if (wasTop && i > 0) {
                    mStack.get(i - 1).restart().resume();
                }
                c.stop().destroy();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) throws Exception {
        Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        Robolectric.buildService(cls, intent).create().startCommand(0, 1);
    }

    public Activity top() {
        return mStack.isEmpty() ? null : mStack.get(mStack.size() - 1).get();
    }

    /** Finishes every screen (they unregister from EventBus), so nothing outlives the test. */
    public void close() {
        for (int i = mStack.size() - 1; i >= 0; i--) {
            try {
                mStack.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already destroyed
            }
        }
        mStack.clear();
    }

    /** The root views a user sees now: the top screen and any dialog showing over it. */
    public List<View> roots() {
        List<View> roots = new ArrayList<>();
        if (top() != null) {
            roots.add(top().getWindow().getDecorView());
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                roots.add(dialog.getWindow().getDecorView());
            }
        }
        return roots;
    }

    public View find(String idOrText) {
        int id = mApp.getResources().getIdentifier(idOrText, "id", mApp.getPackageName());
        List<View> roots = roots();
        for (int r = roots.size() - 1; r >= 0; r--) {
            View v = id != 0 ? findShown(roots.get(r), id) : null;
            if (v == null) {
                v = findText(roots.get(r), idOrText);
            }
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private static View findShown(View root, int id) {
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = findShown(g.getChildAt(i), id);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    private static View findText(View root, String text) {
        // an empty text field is known by the hint it shows
        CharSequence shown = root instanceof EditText && ((EditText) root).length() == 0
                ? ((EditText) root).getHint() : root instanceof TextView ? ((TextView) root).getText() : null;
        if (root instanceof TextView && root.isShown() && text.contentEquals(shown == null ? "" : shown)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = findText(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Like find, but scrolls the screen's list down, then up, as a person looks for a row out of sight. */
    public View reach(String idOrText) throws Exception {
        View v = find(idOrText);
        for (int dir = 1; dir >= -1 && v == null && top() != null; dir -= 2) {
            View list;
            for (int i = 0; i < 30 && v == null && (list = scrollable(top().getWindow().getDecorView(), dir)) != null; i++) {
                list.scrollBy(0, dir * list.getHeight() / 3);
                pump(100);
                v = find(idOrText);
            }
        }
        return v;
    }

    private static View scrollable(View root, int dir) {
        if (root.isShown() && root.canScrollVertically(dir) && !(root instanceof WebView)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = scrollable(g.getChildAt(i), dir);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    public void tap(String idOrText) throws Exception {
        View v = reach(idOrText);
        if (v == null) {
            throw new IllegalStateException("nothing to tap: " + idOrText + " on " + describe());
        }
        tap(v);
    }

    /** Taps the view with the given id inside the row that shows the given text, e.g. the row's button. */
    public void tapIn(String rowText, int id) throws Exception {
        View v = reach(rowText);
        while (v != null && v.findViewById(id) == null) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            throw new IllegalStateException("no row " + rowText + " with that view on " + describe());
        }
        tap(v.findViewById(id));
    }

    public void tap(View v) throws Exception {
        // a tap on a text inside a row goes to the nearest clickable parent
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        // screens drop a second tap within 500 ms of the wall clock; a person's taps are further apart
        Thread.sleep(550);
        v.performClick();
        pump(600);
    }

    public void type(String id, String text) throws Exception {
        View v = reach(id);
        if (!(v instanceof EditText)) {
            throw new IllegalStateException("no text field " + id + " on " + describe());
        }
        v.requestFocus();
        ((EditText) v).setText(text);
        pump(200);
    }

    /** Swipes a gesture pattern (points 0-8, row by row from the top left) across the 3x3 grid in the given view. */
    public void draw(String id, String pattern) throws Exception {
        View v = find(id);
        if (v == null) {
            throw new IllegalStateException("no gesture area " + id + " on " + describe());
        }
        float side = Math.min(v.getWidth(), v.getHeight());
        float cell = side / 3f;
        float left = (v.getWidth() - side) / 2f;
        float top = (v.getHeight() - side) / 2f;
        long time = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i < pattern.length(); i++) {
            int p = pattern.charAt(i) - '0';
            float x = left + cell * (p % 3) + cell / 2f;
            float y = top + cell * (p / 3) + cell / 2f;
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : android.view.MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + i * 20, action, x, y, 0));
            if (i == pattern.length() - 1) {
                v.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + i * 20 + 10,
                        android.view.MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        pump(1500);
    }

    public void back() throws Exception {
        Dialog shown = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                shown = dialog;
            }
        }
        if (shown != null) {
            shown.onBackPressed();
        } else {
            top().onBackPressed();
        }
        pump(600);
    }

    /**
     * The home key: the top screen pauses and stops with the app reported in the background, the clock
     * runs, and the screen comes back to the front.
     */
    public void home(long millis) throws Exception {
        ActivityController<? extends Activity> top = mStack.get(mStack.size() - 1);
        inFront(false);
        top.pause().stop();
        pump(millis);
        inFront(true);
        top.restart().resume();
        pump(600);
    }

    /** The system recreates the top screen, restoring its state (as after its process was reclaimed). */
    public void recreate() throws Exception {
        mStack.get(mStack.size() - 1).recreate();
        pump(600);
    }

    /** The system reports the app's process in front or in the background. */
    public void inFront(boolean front) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                mApp.getPackageName(), android.os.Process.myPid(), null);
        info.importance = front ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) mApp.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(info));
    }

    /** The device's active network (mobile data) goes away or comes back, and the system broadcasts the change. */
    public void net(boolean on) throws Exception {
        ConnectivityManager cm = (ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED) : null);
        mApp.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        pump(600);
    }

    public static WebView findWebView(View root) {
        if (root instanceof WebView && root.isShown()) {
            return (WebView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView w = findWebView(g.getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    /** Calls a method of the JS-bridge object the current web view carries, as its page would; returns the page's last loaded URL after. */
    public String js(String method, String... args) throws Exception {
        WebView webView = findWebView(top().getWindow().getDecorView());
        if (webView == null) {
            throw new IllegalStateException("no web view on " + describe());
        }
        // a page calls its bridge once it has loaded: the web view's client hears that load first
        String page = shadowOf(webView).getLastLoadedUrl();
        if (page != null && page.startsWith("http") && !page.equals(mLoadedPage)) {
            mLoadedPage = page;
            android.webkit.WebViewClient client = shadowOf(webView).getWebViewClient();
            client.onPageStarted(webView, page, null);
            client.onPageFinished(webView, page);
        }
        Object bridge = shadowOf(webView).getJavascriptInterface("Android");
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method m = bridge.getClass().getMethod(method, types);
        m.invoke(bridge, (Object[]) args);
        pump(1500);
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** The visible texts of the current screen and its dialog. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        for (View root : roots()) {
            collect(root, out);
        }
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    public String describe() {
        return (top() == null ? "(no screen)" : top().getClass().getSimpleName()) + " " + texts();
    }

    /** Draws the current screen (and its dialog) into a PNG. */
    public File png(String name) throws Exception {
        View root = top().getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 320;
        int h = root.getHeight() > 0 ? root.getHeight() : 470;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        List<View> roots = roots();
        for (View dialog : roots.subList(1, roots.size())) {
            canvas.save();
            canvas.translate((w - dialog.getWidth()) / 2f, (h - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
            canvas.restore();
        }
        File out = new File("target/start/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        return out;
    }

    /** Calls the backend replacement directly (test fixture), as the app would, with the token given; the reply must say code 0. */
    public static JsonObject api(String path, String token, Object... kv) throws Exception {
        JsonObject body = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            body.addProperty((String) kv[i], String.valueOf(kv[i + 1]));
        }
        Request request = new Request.Builder()
                .url("http://127.0.0.1:" + server().port() + "/" + path)
                .header("accessToken", token == null ? "" : token)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString()))
                .build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject reply = JsonParser.parseString(response.body().string()).getAsJsonObject();
            assertEquals(path + " " + reply, 0, reply.get("code").getAsInt());
            return reply;
        }
    }

    /** Logs in through the backend with its SMS code and stores the login the way LoginActivity does (login has its own tests). */
    public static String loginThroughBackend(String phone) throws Exception {
        api("web-app/sms-code/new-send", null, "account", phone, "smsType", "LOGIN");
        JsonObject data = api("web-app/account/login", null, "loginMode", 1, "account", phone,
                "smsCode", server().lastSmsCode(phone)).getAsJsonObject("data");
        String token = data.get("accessToken").getAsString();
        CacheStore.getInstance().put("accessToken", token);
        CacheStore.getInstance().put("IS_LOGIN", Boolean.TRUE);
        CacheStore.getInstance().put("accountMask", data.get("accountMask").getAsString());
        CacheStore.getInstance().put("accountLogin", phone);
        return token;
    }

    /** How many requests the backend replacement has had for the path. */
    public static int count(String path) {
        return Collections.frequency(server().requestLog(), path);
    }
}
