package com.zalvora.store.bean;

/**
 * The login a reply hands out: key, user name and member id.
 */
public class Login {
    private String key;
    private String username;
    private String userid;

    public String getKey() {
        return key;
    }

    public String getUsername() {
        return username;
    }

    public String getUserid() {
        return userid;
    }

    public static Login newInstanceList(String json) {
        return BeanParser.object(json, Login.class);
    }
}
