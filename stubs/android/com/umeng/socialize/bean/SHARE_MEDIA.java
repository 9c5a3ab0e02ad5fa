/*
 * Stand-in for the Umeng social SDK (not served by any registry): the share platforms. SINA and
 * TENCENT are on the share panel from the start; the others come with their SSO handlers'
 * addToSocialSDK().
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, TENCENT, WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
