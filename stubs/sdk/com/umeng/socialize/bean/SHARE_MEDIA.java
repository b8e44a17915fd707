// Stand-in for Umeng Share's SHARE_MEDIA: the platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, SINA, SMS, WEIXIN, WEIXIN_CIRCLE
}
