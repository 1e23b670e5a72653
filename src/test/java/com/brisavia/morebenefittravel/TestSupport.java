package com.brisavia.morebenefittravel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brisavia.morebenefittravel.activity.MainActivity;
import com.brisavia.morebenefittravel.entity.request.LoginRequest;
import com.brisavia.morebenefittravel.util.SharedPreferencesUtil;
import com.brisavia.morebenefittravel.util.WxUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.function.BooleanSupplier;

import standin.backend.BackendServer;

/** Base of the app's tests: the backend stand-in, freshly seeded for each test, and ways to wait for its answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class TestSupport {
    protected BackendServer server;
    /** Each activity of this test that is not destroyed yet, with its state: 1 created, 2 started, 3 resumed. */
    private final Map<Activity, Integer> alive = new LinkedHashMap<>();
    /** The requests the app handed to WeChat in this test (WeChat itself is not installed here). */
    protected static final List<BaseReq> weChatRequests = new ArrayList<>();

    @Before
    public void startBackend() {
        server = BackendServer.ensureStarted();
        server.reset();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { alive.put(a, 1); }
            public void onActivityStarted(Activity a) { alive.put(a, 2); }
            public void onActivityResumed(Activity a) { alive.put(a, 3); }
            public void onActivityPaused(Activity a) { alive.put(a, 2); }
            public void onActivityStopped(Activity a) { alive.put(a, 1); }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { alive.remove(a); }
        });
        weChatRequests.clear();
        WxUtil wx = WxUtil.getWXAPI(RuntimeEnvironment.getApplication());
        IWXAPI api = ReflectionHelpers.getField(wx, "iwxapi");
        if (!Proxy.isProxyClass(api.getClass())) {
            ReflectionHelpers.setField(wx, "iwxapi", Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
                if (method.getName().equals("sendReq")) weChatRequests.add((BaseReq) args[0]);
                return method.invoke(api, args);
            }));
        }
    }

    /** The page url of the last webpage the app shared to WeChat (WxUtil.share), or null. */
    public static String lastShare() {
        for (int i = weChatRequests.size() - 1; i >= 0; i--) {
            if (weChatRequests.get(i) instanceof SendMessageToWX.Req) {
                return ((WXWebpageObject) ((SendMessageToWX.Req) weChatRequests.get(i)).message.mediaObject).webpageUrl;
            }
        }
        return null;
    }

    @After
    public void stopScreens() {
        // ends tickers such as PindanActivity's thread, which would otherwise post into the next test
        Instrumentation in = ShadowInstrumentation.getInstrumentation();
        for (Map.Entry<Activity, Integer> e : new ArrayList<>(alive.entrySet())) {
            if (e.getValue() == 3) in.callActivityOnPause(e.getKey());
            if (e.getValue() >= 2) in.callActivityOnStop(e.getKey());
            in.callActivityOnDestroy(e.getKey());
        }
    }

    /** Stores the demo account's token, as a login does. */
    protected void login() {
        SharedPreferencesUtil.putString("token", server.demoToken());
    }

    /** Logs in through the app's own code/login calls, as the seeded account with this mobile. */
    protected void loginAs(String mobile) throws Exception {
        LoginRequest req = new LoginRequest();
        req.setMobile(mobile);
        Constance.getHttpInterface().getCode(req).execute();
        req.setCode(server.lastCode(mobile));
        SharedPreferencesUtil.putString("token", Constance.getHttpInterface().login(req).execute().body().getData());
    }

    /** Builds the activity with this Intent and lets its requests answer. */
    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        T a = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return a;
    }

    /** The next activity that the Activity started, checked to be of the type. */
    public static Intent next(Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Builds the next activity that the Activity started, checked to be of the type, and lets its requests answer. */
    protected <T extends Activity> T open(Activity from, Class<T> type) {
        T a = Robolectric.buildActivity(type, next(from, type)).setup().get();
        settle();
        return a;
    }

    /** The Intent's extras for the keys, joined by spaces. */
    public static String extras(Intent i, String... keys) {
        StringJoiner j = new StringJoiner(" ");
        for (String k : keys) j.add(String.valueOf(i.getExtras().get(k)));
        return j.toString();
    }

    /** Launches MainActivity and switches to the My tab, with nothing started before the tap. */
    protected MainActivity myTab() {
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.ll_my).performClick();
        settle();
        return main;
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached in 10 s");
            sleep();
        }
    }

    /** Runs the main looper until the backend has received no request for 300 ms, so pending answers have arrived. */
    public void settle() {
        int count = -1, quiet = 0;
        long end = System.currentTimeMillis() + 10000;
        while (quiet < 12 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            int now = server.requests().size();
            quiet = now == count ? quiet + 1 : 0;
            count = now;
            sleep();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last request received whose "METHOD path?query" starts with the prefix, or null. */
    public String lastRequest(String prefix) {
        List<String> all = server.requests();
        for (int i = all.size() - 1; i >= 0; i--) if (all.get(i).startsWith(prefix)) return all.get(i);
        return null;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts of every shown TextView under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
    }

    private static void sleep() {
        try {
            Thread.sleep(25);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
