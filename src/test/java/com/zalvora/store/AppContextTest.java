/*
 * Checks two things about the application class. Values written through one AppContext, including
 * a list, are read back by a fresh instance attached to the same base context. An activity
 * reaching the foreground makes a location fix land on the shared instance.
 */
package com.zalvora.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.baidu.location.LocationClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

/** The application: its key store outlives the process, and coming to the foreground fetches the location. */
@RunWith(RobolectricTestRunner.class)
public class AppContextTest {

    @Test
    public void keyStoreKeepsTypedValuesForTheNextApplicationInstance() throws Exception {
        AppContext app = AppContext.getInstance();
        app.setLoggedIn(true);
        app.setToken("t-1");
        app.put("visits", 3);
        // A list value as well, so the store must round-trip collections, not only primitives and
        // strings.
        app.put("historys", new ArrayList<>(Arrays.asList("奶粉", "退烧")));

        // A second instance is attached by hand to the same base context before onCreate.
        // attachBaseContext is protected in ContextWrapper, hence the reflection.
        AppContext next = new AppContext();
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(next, app.getBaseContext());
        next.onCreate();

        assertTrue(next.isLoggedIn());
        assertEquals("t-1", next.getToken());
        assertEquals(Integer.valueOf(3), next.getOrDefault("visits", 0));
        assertEquals(Arrays.asList("奶粉", "退烧"), next.get("historys"));
        // Logging out and setting an empty token must remove both keys, and the check is made
        // through the first instance, so both instances see one store.
        next.setLoggedIn(false);
        next.setToken("");
        assertFalse(app.contains("loginStatus"));
        assertFalse(app.contains("token"));
    }

    @Test
    public void comingToTheForegroundStoresTheLocationFix() {
        // The fix is taken from the system property named by LocationClient. The finally block
        // clears it again even when an assertion fails.
        System.setProperty(LocationClient.FIX_PROPERTY, "广东省,深圳市,南山区");
        try {
            // Before any activity has started, the city is empty.
            assertEquals("", AppContext.getInstance().getLocation().getCity());
            Robolectric.buildActivity(Activity.class).setup();
            // Runs the posted main-thread work so the fix is stored before the check, with its
            // three parts joined by spaces.
            ShadowLooper.idleMainLooper();
            assertEquals("广东省 深圳市 南山区", AppContext.getInstance().getLocation().toString());
        } finally {
            System.clearProperty(LocationClient.FIX_PROPERTY);
        }
    }
}
