/*
 * Carries no data; isAction always returns true.
 */
package com.zalvora.store.event;

/**
 * 登录注册事件
 */
public class LoginedOrRegisteredEvent extends BaseEvent {

    public LoginedOrRegisteredEvent() {
    }

    @Override
    public boolean isAction() {
        return true;
    }
}
