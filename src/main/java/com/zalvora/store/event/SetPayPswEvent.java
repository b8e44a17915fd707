/*
 * Carries no data, and isAction always returns false.
 */
package com.zalvora.store.event;

/**
 * 设置支付密码事件
 */
public class SetPayPswEvent extends BaseEvent {

    public SetPayPswEvent() {
    }

    @Override
    public boolean isAction() {
        return false;
    }
}
