/*
 * Stand-in for the Umeng social SDK (not served by any registry): an image to share, given as a
 * drawable resource id.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage implements UMediaObject {

    private final int resId;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }
}
