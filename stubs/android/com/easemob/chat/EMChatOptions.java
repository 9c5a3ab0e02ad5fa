/*
 * Stand-in for the Easemob chat SDK (not served by any registry): the notification options that
 * MessageWarnActivity sets and hands back through EMChatManager.setChatOptions. Nothing is
 * notified by this stand-in, so the values are not kept.
 */
package com.easemob.chat;

public class EMChatOptions {

    public void setNotificationEnable(boolean enable) {
    }

    public void setNoticeBySound(boolean bySound) {
    }

    public void setNoticedByVibrate(boolean byVibrate) {
    }

    public void setUseSpeaker(boolean useSpeaker) {
    }
}
