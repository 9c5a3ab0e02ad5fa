/*
 * Stand-in for the Umeng social SDK (not served by any registry): the base of the platforms'
 * SSO handlers. addToSocialSDK() puts the handler's platform on the share panel;
 * authorizeCallBack is a no-op because no authorization is ever started.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

public abstract class UMSsoHandler {

    /** The platform this handler shares to. */
    protected SHARE_MEDIA platform;

    protected UMSsoHandler(SHARE_MEDIA platform) {
        this.platform = platform;
    }

    public void addToSocialSDK() {
        SocializeConfig.getConfig().addPlatform(platform);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
