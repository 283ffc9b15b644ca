// Stand-in for the Umeng share SDK (social sharing): the share platforms the app names; see README.
package com.umeng.socialize.bean;

/**
 * Only the platforms the app names; Umeng's enum has many more, such as WEIXIN and QZONE.
 */
public enum SHARE_MEDIA {
    WEIXIN_CIRCLE,
    QQ,
    SINA
}
