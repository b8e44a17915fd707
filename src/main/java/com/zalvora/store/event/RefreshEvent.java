/*
 * Carries only a tag. The constants are the values defined here, but the constructor accepts any
 * string. isAction always returns true.
 */
package com.zalvora.store.event;

/**
 * 刷新事件
 */
public class RefreshEvent extends BaseEvent {

    public String tag;

    public static final String REFRESH_COUPON = "Refresh_coupon";
    public static final String REFRESH_ADDRESS = "Refresh_address";
    public static final String REFRESH_FOOT = "Refresh_foot";
    public static final String REFRESH_ORDER = "Refresh_order";
    public static final String REFRESH_COLLECT = "Refresh_collect";
    public static final String REFRESH_COLLECT_DEL = "Refresh_collect_del";
    public static final String REFRESH_USER = "Refresh_user";

    public RefreshEvent(String tag) {
        this.tag = tag;
    }

    @Override
    public boolean isAction() {
        return true;
    }

}
