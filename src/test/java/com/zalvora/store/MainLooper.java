package com.zalvora.store;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvora.store.common.MainApplication;
import com.zalvora.store.server.Json;
import com.zalvora.store.server.Session;
import com.zalvora.store.server.ShopServer;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test help: lets the main looper run while the server answers, finds shown texts, logs a member in. */
public final class MainLooper {
    private MainLooper() {
    }

    /** Runs the main looper until the condition holds (the server's replies come back on it). */
    public static void idleUntil(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("waited in vain", condition.getAsBoolean());
    }

    /** Gives generation B's session of the seed user with this id, as a login does. */
    public static String login(String userId) {
        String key = Session.open(Json.find(ShopServer.get().state.table("users"), "id", userId));
        MainApplication.getInstance().setLoginKey(key);
        MainApplication.getInstance().setMemberID(userId);
        return key;
    }

    /** The shown text views under root whose text is exactly text. */
    public static List<TextView> texts(View root, String text) {
        List<TextView> found = new ArrayList<>();
        collect(root, text, found);
        return found;
    }

    public static boolean shown(View root, String text) {
        return !texts(root, text).isEmpty();
    }

    /** The one shown text view under root with this text. */
    public static TextView text(View root, String text) {
        List<TextView> found = texts(root, text);
        assertTrue("no \"" + text + "\" shown", found.size() > 0);
        return found.get(0);
    }

    /** The list row (the child of a RecyclerView or list) that holds the view. */
    public static View row(View view) {
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView || view.getParent() instanceof android.widget.AbsListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static void collect(View view, String text, List<TextView> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }
}
