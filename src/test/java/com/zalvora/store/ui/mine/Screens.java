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

    /** Logs the seed user in as generation B does and returns the key. */
    static String login(String userId) {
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
