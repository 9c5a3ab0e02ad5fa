/*
 * Stand-in for the Umeng social SDK (not served by any registry): the share content of one
 * platform (text, title, image, target url). Nothing is shared, so the values are not kept.
 */
package com.umeng.socialize.media;

public abstract class BaseShareContent implements UMediaObject {

    public void setShareContent(String shareContent) {
    }

    public void setTitle(String title) {
    }

    public void setShareImage(UMImage image) {
    }

    public void setTargetUrl(String targetUrl) {
    }
}
