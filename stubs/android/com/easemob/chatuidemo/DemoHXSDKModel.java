/*
 * Stand-in for the Easemob chat demo module (not served by any registry): the app's settings
 * model; the getters read what HXSDKModel's setters saved (default true).
 */
package com.easemob.chatuidemo;

import android.content.Context;

import com.easemob.applib.model.HXSDKModel;

public class DemoHXSDKModel extends HXSDKModel {

    public DemoHXSDKModel(Context context) {
        super(context);
    }

    public boolean getSettingMsgNotification() {
        return getPreferences().getBoolean(KEY_SETTING_NOTIFICATION, true);
    }

    public boolean getSettingMsgSound() {
        return getPreferences().getBoolean(KEY_SETTING_SOUND, true);
    }

    public boolean getSettingMsgVibrate() {
        return getPreferences().getBoolean(KEY_SETTING_VIBRATE, true);
    }

    public boolean getSettingMsgSpeaker() {
        return getPreferences().getBoolean(KEY_SETTING_SPEAKER, true);
    }
}
