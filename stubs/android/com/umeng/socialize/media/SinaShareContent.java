/*
 * Stand-in for the Umeng social SDK (not served by any registry): the Sina Weibo share content;
 * its image is given with setShareMedia (not kept: nothing is shared).
 */
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {

    public void setShareMedia(UMImage image) {
    }
}
