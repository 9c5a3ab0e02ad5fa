/*
 * Stand-in for the Umeng social SDK (not served by any registry): the share service. It keeps
 * the share text and the last media given. openShare(activity, forceLogin) shows a plain
 * AlertDialog titled with the platforms still on the share panel (SocializeConfig) and whose
 * message is the share text set with setShareContent. Nothing is sent to any platform.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.UMediaObject;

import java.util.List;

public class UMSocialService {

    private String shareContent;
    private UMediaObject shareMedia;

    UMSocialService() {
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareMedia(UMediaObject media) {
        this.shareMedia = media;
    }

    public SocializeConfig getConfig() {
        return SocializeConfig.getConfig();
    }

    public void openShare(Activity activity, boolean forceLogin) {
        StringBuilder title = new StringBuilder("分享到：");
        List<SHARE_MEDIA> platforms = getConfig().getPlatforms();
        for (int i = 0; i < platforms.size(); i++) {
            if (i > 0) {
                title.append("、");
            }
            title.append(platformName(platforms.get(i)));
        }
        new AlertDialog.Builder(activity)
                .setTitle(title.toString())
                .setMessage(shareContent)
                .setNegativeButton("取消", null)
                .show();
    }

    private static String platformName(SHARE_MEDIA platform) {
        switch (platform) {
        case SINA:
            return "新浪微博";
        case TENCENT:
            return "腾讯微博";
        case WEIXIN:
            return "微信";
        case WEIXIN_CIRCLE:
            return "微信朋友圈";
        case QQ:
            return "QQ";
        case QZONE:
            return "QQ空间";
        default:
            return platform.name();
        }
    }
}
