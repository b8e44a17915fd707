// Stand-in for Weex's WXModule: the base of the native modules a page calls (see WXSDKEngine).
package com.taobao.weex.common;

public abstract class WXModule {
}
