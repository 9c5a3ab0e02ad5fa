/*
 * Stand-in for the Baidu location SDK (not served by any registry): the location client, used on
 * the main thread. start() posts on the main Looper one BDLocation to the listeners registered
 * when it is delivered, whose getCityCode() is the system property clzx.cityCode (read at
 * start()); when the property is unset, nothing is reported. stop() drops a report not yet
 * delivered. Listeners are called from a copy of the list, so a listener may unregister itself in
 * its callback. The options are not used.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        String cityCode = System.getProperty("clzx.cityCode");
        if (cityCode == null || cityCode.length() == 0) {
            return;
        }
        final BDLocation location = new BDLocation(cityCode, BDLocation.TypeNetWorkLocation);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }
}
