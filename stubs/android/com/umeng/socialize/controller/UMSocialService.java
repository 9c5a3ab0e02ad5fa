/*
 * Stand-in for the Umeng social SDK (not served by any registry): the share service. It keeps
 * the share text (the media given is not shown). openShare(activity, forceLogin) shows a plain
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

    UMSocialService() {
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareMedia(UMediaObject media) {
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
            title.append(platforms.get(i).getTitle());
        }
        new AlertDialog.Builder(activity)
                .setTitle(title.toString())
                .setMessage(shareContent)
                .setNegativeButton("取消", null)
                .show();
    }
}
