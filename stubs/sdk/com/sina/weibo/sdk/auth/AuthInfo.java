// Stand-in for the Sina Weibo SDK's AuthInfo (a field type only; no Weibo sign-in here).
package com.sina.weibo.sdk.auth;

public class AuthInfo {
}
