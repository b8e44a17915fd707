/*
 * Holds no data; its isAction always returns false.
 */
package com.zalvora.store.event;

/**
 * 三方登录注册事件
 */

public class ThirdLoginRefreshEvent extends BaseEvent {
    public ThirdLoginRefreshEvent() {
    }

    @Override
    public boolean isAction() {
        return false;
    }
}
