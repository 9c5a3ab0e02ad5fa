/*
 * Stand-in for the Umeng social SDK (not served by any registry): the base of the platforms'
 * SSO handlers. addToSocialSDK() puts the handler's platform on the share panel;
 * authorizeCallBack is a no-op because no authorization is ever started. getRequestCode() is
 * used by the stand-in itself (SocializeConfig.getSsoHandler).
 */
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

public abstract class UMSsoHandler {

    /** The platform this handler shares to. */
    protected abstract SHARE_MEDIA getPlatform();

    /** The activity request code of this handler's authorization. */
    public abstract int getRequestCode();

    public void addToSocialSDK() {
        SocializeConfig.getConfig().addPlatform(getPlatform());
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
