/*
 * Weex module that gives JavaScript the stored login key: getKey passes the key, or "" when it is
 * empty, to the callback and also returns it, while isLogin reports whether a non-empty key
 * exists. Both skip the callback when it is null.
 */
package com.zalvora.store.weex;

import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.ShopHelper;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class AuthModule extends WXModule {
    @JSMethod(uiThread = true)
    public String getKey(JSCallback callback) {
        MainApplication context = MainApplication.getInstance();
        String ret = context.getLoginKey();
        if (callback != null) {
            callback.invoke(ShopHelper.isEmpty(ret)?"":ret);
        }
        if (ShopHelper.isEmpty(ret)) {
            ret = "";
        }
        return ret;
    }

    @JSMethod(uiThread = true)
    public boolean isLogin(JSCallback callback) {
        MainApplication context = MainApplication.getInstance();
        String key = context.getLoginKey();
        boolean ret = !ShopHelper.isEmpty(key);
        if (callback != null) {
            callback.invoke(ret);
        }
        return ret;
    }
}
