/*
 * Exercises the Robolectric application as MainApplication against the in-process ShopServer. The
 * first test logs in with a real server session key and waits for the member details to load. It
 * then builds a second MainApplication on the same base context to stand for a restart and checks
 * that the login and details come back. An empty key then logs out. The second test calls the
 * registered Weex modules "auth" and "goods" and reads their callbacks, toasts and the static cart
 * globals.
 */
package com.zalvora.store.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.zalvora.store.server.Json;
import com.zalvora.store.server.Session;
import com.zalvora.store.server.ShopServer;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Generation B's application: the member's session across a restart, and the Weex modules it registers. */
@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {
    private MainApplication app;

    @Before
    public void start() {
        ShopServer.start();
        app = (MainApplication) RuntimeEnvironment.getApplication();
    }

    @Test
    public void aLoginIsKeptWithTheMemberDetailsAcrossARestart() throws Exception {
        // The key comes from a real server session for member 1, so the details request made after
        // login is accepted.
        String key = Session.open(Json.find(ShopServer.get().state.table("users"), "id", "1"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShopHelper.login(activity, app, "{\"key\":\"" + key + "\",\"username\":\"13800000001\",\"userid\":\"1\"}");
        // The test polls up to 500 × 10 ms, five seconds in all, until the user level is non-zero,
        // which shows the details have arrived.
        for (int i = 0; i < 500 && app.getUserlevel() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Ann", app.getUserName());
        assertEquals("ANN001", app.getInviteCode());
        // The mobile number is masked in its middle four digits.
        assertEquals("138****0001", app.getEncryptMobile());
        assertTrue(ShopHelper.isLogin() && app.isIsCheckLogin());

        MainApplication next = new MainApplication();
        // attachBaseContext is protected, so it is called through reflection with the old base
        // context, letting the new instance read the same stored data before onCreate.
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(next, app.getBaseContext());
        next.onCreate();
        // onCreate makes the new instance the one getInstance returns.
        assertEquals(next, MainApplication.getInstance());
        assertEquals(key, next.getLoginKey());
        assertEquals("1", next.getMemberID());
        assertEquals(1, next.getUserlevel());
        assertEquals("13800000001", next.getMobile());

        next.setLoginKey("");
        // An empty key counts as logged out.
        assertFalse(ShopHelper.isLogin());
    }

    @Test
    public void registeredWeexModulesAnswerThroughTheirCallbacks() {
        final List<Object> answers = new ArrayList<>();
        JSCallback callback = new JSCallback() {
            @Override
            public void invoke(Object data) {
                answers.add(data);
            }
        };
        app.setLoginKey("k-1");
        WXSDKEngine.callModuleMethod("auth", "getKey", callback);
        WXSDKEngine.callModuleMethod("auth", "isLogin", callback);
        // Module callbacks arrive through the main looper, so it is idled before the answers are
        // read. The answers run getKey, then isLogin before the key is cleared, then isLogin
        // after.
        ShadowLooper.idleMainLooper();
        app.setLoginKey("");
        WXSDKEngine.callModuleMethod("auth", "isLogin", callback);
        ShadowLooper.idleMainLooper();
        assertEquals("[k-1, true, false]", answers.toString());

        // The cart globals are static and outlive a test, so they are reset before counting.
        Global.cartnum = 0;
        Global.cartlist = "";
        Global.cartListBeanArrayList.clear();
        Map<String, String> goods = new HashMap<>();
        goods.put("goods_id", "101");
        goods.put("num", "2");
        goods.put("store_id", "1");
        goods.put("goods_promotion_price", "59.00");
        // Adding the same goods twice gives a count of 2 + 2 = 4 and appends "101,2|" once for
        // each call. The cart bean list merges both adds into one line of 4.
        WXSDKEngine.callModuleMethod("goods", "addCart", goods);
        WXSDKEngine.callModuleMethod("goods", "addCart", goods);
        ShadowLooper.idleMainLooper();
        assertEquals("添加购物车成功", ShadowToast.getTextOfLatestToast());
        assertEquals(4, Global.cartnum);
        assertEquals("101,2|101,2|", Global.cartlist);
        assertEquals("4", Global.cartListBeanArrayList.get(0).getGoods().get(0).getList().get(0).getGoods_num());
    }
}
