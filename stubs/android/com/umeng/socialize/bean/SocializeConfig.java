/*
 * Stand-in for the Umeng social SDK (not served by any registry): the share configuration
 * returned by UMSocialService.getConfig(). One configuration is shared by every service, as the
 * SSO handlers' addToSocialSDK() adds their platform to it. The stand-in starts no SSO
 * authorization, so no activity result is a handler's: getSsoHandler answers null and
 * setSsoHandler keeps nothing. getConfig() is the shared instance; addPlatform and getPlatforms
 * are used by the stand-in itself.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class SocializeConfig {

    private static final SocializeConfig CONFIG = new SocializeConfig();

    private final Set<SHARE_MEDIA> platforms = new LinkedHashSet<SHARE_MEDIA>();

    private SocializeConfig() {
        platforms.add(SHARE_MEDIA.SINA);
        platforms.add(SHARE_MEDIA.TENCENT);
    }

    public static SocializeConfig getConfig() {
        return CONFIG;
    }

    public synchronized void addPlatform(SHARE_MEDIA platform) {
        platforms.add(platform);
    }

    public synchronized void removePlatform(SHARE_MEDIA platform) {
        platforms.remove(platform);
    }

    /** The platforms on the share panel, in the order they were added. */
    public synchronized List<SHARE_MEDIA> getPlatforms() {
        return new ArrayList<SHARE_MEDIA>(platforms);
    }

    public void setSsoHandler(UMSsoHandler handler) {
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
