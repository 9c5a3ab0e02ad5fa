/*
 * Stand-in for the Easemob chat demo module (not served by any registry): the model of the
 * message settings. The four setters save to the app's default SharedPreferences, so the
 * values read back the same (DemoHXSDKModel's getters, default true) after a screen or the
 * process is reopened.
 */
package com.easemob.applib.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public abstract class HXSDKModel {

    protected static final String KEY_SETTING_NOTIFICATION = "shared_key_setting_notification";
    protected static final String KEY_SETTING_SOUND = "shared_key_setting_sound";
    protected static final String KEY_SETTING_VIBRATE = "shared_key_setting_vibrate";
    protected static final String KEY_SETTING_SPEAKER = "shared_key_setting_speaker";

    private final Context context;

    protected HXSDKModel(Context context) {
        this.context = context;
    }

    protected SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void setSettingMsgNotification(boolean enable) {
        getPreferences().edit().putBoolean(KEY_SETTING_NOTIFICATION, enable).apply();
    }

    public void setSettingMsgSound(boolean enable) {
        getPreferences().edit().putBoolean(KEY_SETTING_SOUND, enable).apply();
    }

    public void setSettingMsgVibrate(boolean enable) {
        getPreferences().edit().putBoolean(KEY_SETTING_VIBRATE, enable).apply();
    }

    public void setSettingMsgSpeaker(boolean enable) {
        getPreferences().edit().putBoolean(KEY_SETTING_SPEAKER, enable).apply();
    }
}
