/*
 * Stand-in for the Umeng social SDK (not served by any registry): the share platforms, each with
 * the name the share panel shows. SINA and TENCENT are on the panel from the start; the others
 * come with their SSO handlers' addToSocialSDK().
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA("新浪微博"), TENCENT("腾讯微博"), WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈"), QQ("QQ"), QZONE("QQ空间");

    private final String title;

    SHARE_MEDIA(String title) {
        this.title = title;
    }

    /** The name on the share panel. */
    public String getTitle() {
        return title;
    }
}
