/*
 * Holds a promoter's status as an int, a ranking string and a list of Activity entries. Each
 * Activity has a channel id, title, image, url and back amount.
 */
package com.zalvora.store.model;

import com.bridevex.app.baseblock.model.Base;

import java.util.List;

/**
 * 推广员首页：状态 0-4、排名、活动
 */
public class Popularize extends Base {

    private int cps_user_status;
    private String cps_user_ranking;
    private List<Activity> activity;

    public int getCps_user_status() {
        return cps_user_status;
    }

    public String getCps_user_ranking() {
        return cps_user_ranking;
    }

    public List<Activity> getActivity() {
        return activity;
    }

    /** 一个推广活动；channel_id 为数字字符串 */
    public static class Activity extends Base {

        private String channel_id;
        private String title;
        private String image_url;
        private String url;
        /**
         * A string, so it must be parsed before any arithmetic.
         */
        private String back_amount;

        public String getChannel_id() {
            return channel_id;
        }

        public String getTitle() {
            return title;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getUrl() {
            return url;
        }

        public String getBack_amount() {
            return back_amount;
        }

    }

}
