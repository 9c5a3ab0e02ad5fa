/*
 * Stand-in for the Umeng social SDK (not served by any registry): an image to share, given as a
 * drawable resource id (not kept: nothing is shared).
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage implements UMediaObject {

    public UMImage(Context context, int resId) {
    }
}
