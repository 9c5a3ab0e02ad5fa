/*
 * Stand-in for the Easemob chat SDK (not served by any registry): the notification options that
 * MessageWarnActivity sets and hands back through EMChatManager.setChatOptions. Nothing is
 * notified by this stand-in, so the values are only kept.
 */
package com.easemob.chat;

public class EMChatOptions {

    private boolean notificationEnable = true;
    private boolean noticeBySound = true;
    private boolean noticedByVibrate = true;
    private boolean useSpeaker = true;

    public void setNotificationEnable(boolean enable) {
        this.notificationEnable = enable;
    }

    public void setNoticeBySound(boolean bySound) {
        this.noticeBySound = bySound;
    }

    public void setNoticedByVibrate(boolean byVibrate) {
        this.noticedByVibrate = byVibrate;
    }

    public void setUseSpeaker(boolean useSpeaker) {
        this.useSpeaker = useSpeaker;
    }
}
