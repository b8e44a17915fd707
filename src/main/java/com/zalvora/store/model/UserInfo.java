/*
 * Holds a user's profile as strings, with a getter and a setter for each field, so a screen can
 * read the profile and change single values in place.
 */
package com.zalvora.store.model;

import com.bridevex.app.baseblock.model.Base;

/**
 * 用户资料；identity_id 3 宝宝已出生、2 怀孕中；baby_time 为秒数
 */
public class UserInfo extends Base {

    private String nick_name;
    private String gender;
    private String birthday;
    /**
     * Compared as text, so a value such as "3" must match exactly; nothing here parses it as a
     * number.
     */
    private String identity_id;
    private String portrait;
    /**
     * Stored as a string even though it holds a count of seconds, so callers convert it
     * themselves.
     */
    private String baby_time;

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getIdentity_id() {
        return identity_id;
    }

    public void setIdentity_id(String identity_id) {
        this.identity_id = identity_id;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getBaby_time() {
        return baby_time;
    }

    public void setBaby_time(String baby_time) {
        this.baby_time = baby_time;
    }

}
