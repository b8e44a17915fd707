package com.zalvora.store.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalvora.store.AppContext;
import com.zalvora.store.server.Json;
import com.zalvora.store.server.Session;
import com.zalvora.store.server.ShopServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** What the screen tests share: waiting for the server's answer, taps and texts, the next screen. */
public final class Screens {
    private Screens() {
    }

    /** Resets the server to its seed and gives the device its id, as a phone has one (BaseActivity.getDeviceId2). */
    public static void start() {
        ShopServer.start();
        com.zalvora.store.Shop.forgetFileProviderFolders();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a4b0c0ffee000001");
    }

    /** Lets the main looper run until the condition holds (the requests answer on other threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for the screen to start the given activity and returns its intent. */
    public static Intent started(Activity from, Class<?> screen) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Starts the next screen as Android would, from the intent the current one started. */
    public static <T extends Activity> T open(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
    }

    /** Logs the seed user in, as a login would have: the app keeps the session token. */
    public static JsonObject login(String userId) {
        // a late reply to an earlier test's request stores its token: let it land first
        ShadowLooper.idleMainLooper();
        JsonObject user = Json.find(ShopServer.get().state.table("users"), "id", userId);
        assertNotNull(user);
        AppContext.getInstance().setToken(Session.open(user));
        AppContext.getInstance().setLoggedIn(true);
        AppContext.getInstance().put("phone", Json.str(user, "phone"));
        return user;
    }

    /** Starts a screen with the extras a caller would give it. */
    public static <T extends Activity> T launch(Class<T> screen, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        return Robolectric.buildActivity(screen, extras == null ? intent : intent.putExtras(extras)).setup().get();
    }

    /** Lets the main looper run a while, for a request that must not be sent or change anything. */
    public static void settle() {
        long end = System.currentTimeMillis() + 300;
        await(() -> System.currentTimeMillis() > end);
    }

    /** Taps the button of the dialog shown last that reads the given text. */
    public static void clickInDialog(String label) {
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
    }

    private static void clickText(View view, String label) {
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), label);
            }
        }
    }

    /** Logs the seed user in as generation B does (the app keeps the key) and returns the key. */
    public static String loginMember(String userId) {
        enableClicks();
        String key = Session.open(Json.find(ShopServer.get().state.table("users"), "id", userId));
        com.zalvora.store.common.MainApplication app = (com.zalvora.store.common.MainApplication) RuntimeEnvironment.getApplication();
        app.setLoginKey(key);
        app.setMemberID(userId);
        return key;
    }

    /**
     * Taps a view and lets the main looper run, so that ButterKnife's click debouncing (one static flag for the
     * process, set again by a task posted on the looper) takes the next tap too.
     */
    public static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Re-enables ButterKnife's clicks after a test that ended with its re-enabling task still queued. */
    public static void enableClicks() {
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Presses "sure" on the IOSDialog shown last (its buttons are wired once its window has the focus). */
    public static void confirm() {
        ShadowDialog.getLatestDialog().onWindowFocusChanged(true);
        ShadowDialog.getLatestDialog().findViewById(com.zalvora.store.R.id.sure).performClick();
    }

    /** Passes the captcha dialog shown last. */
    public static void passCaptcha() {
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0).performClick();
    }
}
