/*
 * Stand-in for the Umeng analytics SDK (not served by any registry): session statistics, error
 * reports and online parameters. Nothing is sent anywhere, so every call is a no-op.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void reportError(Context context, Throwable error) {
    }

    public static void updateOnlineConfig(Context context) {
    }
}
