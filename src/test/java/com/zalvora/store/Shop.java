package com.zalvora.store;

import com.zalvora.store.common.Global;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.server.Json;
import com.zalvora.store.server.Session;
import com.zalvora.store.server.ShopServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/** What the main screen's, cart's and check-out's tests share: the seed shop, a member, waiting for replies. */
public final class Shop {
    private Shop() {
    }

    /** The seed shop, no member logged in and an empty guest cart. */
    public static MainApplication start() {
        ShopServer.start();
        forgetFileProviderFolders();
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        app.setLoginKey("");
        Global.cartnum = 0;
        Global.cartlist = "";
        Global.cartListBeanArrayList.clear();
        return app;
    }

    /** FileProvider keeps the folders of the first app it served for the whole JVM; each test's app has folders of its own. */
    public static void forgetFileProviderFolders() {
        try {
            java.lang.reflect.Field folders = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            folders.setAccessible(true);
            ((java.util.Map<?, ?>) folders.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs the seed user in as generation B does. */
    public static void login(String userId) {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        app.setLoginKey(Session.open(Json.find(ShopServer.get().state.table("users"), "id", userId)));
        app.setMemberID(userId);
    }

    /** Runs the main looper until the condition holds (replies come back on it), for at most five seconds. */
    public static void until(BooleanSupplier condition) {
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

    /** Lets the requests in flight come back, and those their replies send, for at most five seconds. */
    public static void settle() {
        int quiet = 0;
        for (int i = 0; i < 500 && quiet < 5; i++) {
            ShadowLooper.idleMainLooper();
            quiet = requests().getActiveCount() == 0 && requests().getQueue().isEmpty() ? quiet + 1 : 0;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** The threads generation B's requests run on. */
    private static ThreadPoolExecutor requests() {
        try {
            Field executor = RemoteDataHandler.class.getDeclaredField("executor");
            executor.setAccessible(true);
            return (ThreadPoolExecutor) executor.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
