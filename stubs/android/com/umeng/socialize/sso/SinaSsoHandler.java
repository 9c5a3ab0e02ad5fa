/*
 * Stand-in for the Umeng social SDK (not served by any registry): the Sina Weibo SSO handler.
 */
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SinaSsoHandler extends UMSsoHandler {

    private static final int REQUEST_CODE = 0x5A01;

    @Override
    protected SHARE_MEDIA getPlatform() {
        return SHARE_MEDIA.SINA;
    }

    @Override
    public int getRequestCode() {
        return REQUEST_CODE;
    }
}
