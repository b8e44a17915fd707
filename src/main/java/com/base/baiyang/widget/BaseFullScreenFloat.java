/*
 * An abstract base for popups built on BasePopupWindow. The one-argument constructor turns on
 * full-screen mode, while the sized constructor leaves it off.
 */
package com.base.baiyang.widget;

import android.content.Context;
import android.os.Build;

import razerdp.basepopup.BasePopupWindow;

/**
 * 全局浮窗 充满全屏幕精简版
 */
public abstract class BaseFullScreenFloat extends BasePopupWindow {

    public BaseFullScreenFloat(Context context) {
        super(context);
        setPopupWindowFullScreen(true);
    }

    public BaseFullScreenFloat(Context context, int width, int height) {
        super(context, width, height);
    }

    /**
     * 系统版本不低于N
     */
    protected boolean checkAndroidNotBelowN() {
        // API level 24 is Android N (Nougat).
        return Build.VERSION.SDK_INT>=24;
    }
}
