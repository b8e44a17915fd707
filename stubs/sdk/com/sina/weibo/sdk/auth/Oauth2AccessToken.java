// Stand-in for the Sina Weibo SDK's Oauth2AccessToken (a field type only; no Weibo sign-in here).
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
}
