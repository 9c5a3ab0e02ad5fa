/*
 * Stand-in for the JPush SDK (not served by any registry): the app only calls init, and there is
 * no push service here, so it is a no-op.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void init(Context context) {
    }
}
