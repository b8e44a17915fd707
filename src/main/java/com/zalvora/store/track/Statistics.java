/*
 * Declares the app's tracking calls as overloads on one shared instance: events by id with
 * optional numeric values, page marks for an Activity or Fragment, a user id and product
 * variables. Parameters can be passed either as a raw JSONObject or through the nested Build
 * helper, which gathers key/value pairs into one JSONObject by chained add calls. TrackCallback
 * lets other code receive such a payload.
 */
package com.zalvora.store.track;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 埋点工具类<br>
 */
public enum Statistics {

    /**
     * The only constant, so every caller shares this one instance.
     */
    Instance;

    /**
     * 初始化
     */
    public void init(Application application) {

    }

    /**
     * 事件埋点统计
     */
    public void track(String id) {

    }

    /**
     * 事件埋点统计
     */
    public void track(String id, Build param) {

    }

    /**
     * 事件埋点统计
     */
    public void track(String id, JSONObject param) {

    }

    /**
     * 计算型事件埋点统计
     */
    public void track(String id, Number param) {

    }

    /**
     * 计算型事件埋点统计
     */
    public void track(String id, Number value, Build param) {

    }

    /**
     * 计算型事件埋点统计
     */
    public void track(String id, Number value, JSONObject param) {

    }

    /**
     * 页面进入埋点标记
     */
    public void page(Activity activity, String path, String id) {

    }

    /**
     * 页面进入埋点标记
     */
    public void page(Activity activity, String path, Number duration) {

    }

    /**
     * 页面进入埋点标记
     */
    public void page(Activity activity, String path, boolean success) {

    }

    /**
     * 页面进入埋点标记
     */
    public void page(Activity activity, Build param) {

    }

    /**
     * 页面进入埋点标记
     */
    public void page(Activity activity, JSONObject param) {

    }

    /**
     * 页面进入埋点标记
     */
    public void page(Fragment fragment, Build param) {

    }

    /**
     * 页面进入埋点标记
     */
    public void page(Fragment fragment, JSONObject param) {

    }

    /**
     * 设置用户ID
     */
    public void setUser(boolean success, String id) {

    }

    /**
     * 设置产品相关信息
     */
    public void evar(String key, String value) {

    }

    /**
     * 设置产品相关信息
     */
    public void evar(String key, boolean success) {

    }

    /**
     * 设置产品相关信息
     */
    public void evar(String key, Number value) {

    }

    /**
     * 设置产品相关信息
     */
    public void evar(Build build) {

    }

    /**
     * 设置产品相关信息
     */
    public void evar(JSONObject jsonObject) {

    }

    /**
     * 新建一个Builder
     */
    public Build params() {
        // Each call returns a fresh Build with its own empty JSONObject, so separate builders
        // never share pairs.
        return new Build();
    }

    public class Build {
        JSONObject param = new JSONObject();

        /**
         * Returns this so calls chain; a key repeated in a later add replaces the earlier value.
         */
        public Build add(String key, int value) {
            try {
                param.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        public Build add(String key, boolean value) {
            try {
                param.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        /**
         * org.json rejects NaN and infinite doubles with JSONException; the exception is printed
         * and swallowed, so that key is simply left out and the chain goes on.
         */
        public Build add(String key, double value) {
            try {
                param.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        /**
         * In org.json a null value removes the key instead of storing it.
         */
        public Build add(String key, String value) {
            try {
                param.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        /**
         * Hands out the builder's own object, not a copy, so later add calls also change what an
         * earlier caller holds.
         */
        public JSONObject get() {
            return this.param;
        }
    }

    /**
     * Implemented by SimpleTrackCallback, which passes the payload on to Statistics.Instance.track
     * under its event name.
     */
    public interface TrackCallback {

        void track(JSONObject param);

    }

}
