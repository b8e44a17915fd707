/*
 * Forwards each JSON payload it receives to Statistics.Instance.track, tagged with the event name
 * fixed when it was constructed.
 */
package com.zalvora.store.track;

import org.json.JSONObject;

/**
 * 简单埋点事件回调，仅数据打包<br>
 */
public class SimpleTrackCallback implements Statistics.TrackCallback {

    String name;

    public SimpleTrackCallback(String name) {
        this.name = name;
    }

    @Override
    public void track(JSONObject jsonObject) {
        Statistics.Instance.track(name, jsonObject);
    }

}
