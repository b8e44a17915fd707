package com.zalvora.store.ui.mine;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.zalvora.store.common.MainApplication;
import com.zalvora.store.server.Json;
import com.zalvora.store.server.Session;
import com.zalvora.store.server.ShopServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** What the member area's tests share: waiting for replies, a logged-in member, the captcha's button. */
final class Screens {
    private Screens() {
    }

    /** Runs the main looper until the condition holds (replies come back on it), for at most five seconds. */
    static void until(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Lets the requests in flight come back. */
    static void settle() {
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Clicks a view and lets the main looper run, so that ButterKnife's click debouncing (one static flag for the
     * whole process, set again by a task posted on the looper) takes the next click too.
     */
    static void click(android.view.View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Re-enables ButterKnife's clicks after a test that ended with its re-enabling task still queued. */
    static void enableClicks() {
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs the seed user in as generation B does and returns the key. */
    static String login(String userId) {
        enableClicks();
        String key = Session.open(Json.find(ShopServer.get().state.table("users"), "id", userId));
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        app.setLoginKey(key);
        app.setMemberID(userId);
        return key;
    }

    /** Presses "sure" on the IOSDialog showing (its buttons are wired once its window has the focus). */
    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.onWindowFocusChanged(true);
        dialog.findViewById(com.zalvora.store.R.id.sure).performClick();
    }

    /** Passes the captcha dialog that is showing. */
    static void passCaptcha() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View content = dialog.findViewById(android.R.id.content);
        ((ViewGroup) content).getChildAt(0).performClick();
    }
}
