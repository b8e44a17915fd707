// Stand-in for the Sina Weibo SDK's SsoHandler (a field type only; no Weibo sign-in here).
package com.sina.weibo.sdk.auth.sso;

public class SsoHandler {
}
