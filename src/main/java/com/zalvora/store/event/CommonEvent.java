/*
 * Unlike the other events, isAction returns whatever flag the constructor received. Each
 * constructor fills at most one of tag or sendSrc.
 */
package com.zalvora.store.event;

import android.app.Activity;

/**
 * 通用事件
 */
public class CommonEvent extends BaseEvent {

    public String tag;

    public static final String SET_CURRENT = "SET_CURRENT";
    public static final String SELECT_IMG = "SELECT_IMG";

    public CommonEvent(boolean actionFlag) {
        this.actionFlag = actionFlag;
    }

    public CommonEvent(boolean actionFlag, String tag) {
        this.actionFlag = actionFlag;
        this.tag = tag;
    }

    public CommonEvent(boolean actionFlag, Activity sendSrc) {
        this.actionFlag = actionFlag;
        this.sendSrc = sendSrc;
    }

    @Override
    public boolean isAction() {
        return actionFlag;
    }

}
