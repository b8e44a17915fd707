/*
 * Base for events; each concrete subclass decides through isAction whether it counts as an action.
 */
package com.zalvora.store.event;

import android.app.Activity;

/**
 * 广播事件基类
 */
public abstract class BaseEvent {

    protected boolean actionFlag = false;
    protected Activity sendSrc;

    public abstract boolean isAction();

}
