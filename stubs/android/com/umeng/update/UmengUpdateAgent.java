/*
 * Stand-in for the Umeng update SDK (not served by any registry): the update check. There is no
 * update service, so both calls are no-ops.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void update(Context context) {
    }
}
