package com.zalvora.store.bean;

/**
 * The state of a third-party login.
 */
public class LoginState {
    private com.google.gson.JsonElement datas;

    public com.google.gson.JsonElement getDatas() {
        return datas;
    }
}
