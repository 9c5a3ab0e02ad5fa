/*
 * Stand-in for the Baidu location SDK (not served by any registry): the location client.
 * start() posts on the main Looper one BDLocation to the listeners registered at that time,
 * whose getCityCode() is the system property clzx.cityCode (read at start()); when the property
 * is unset, nothing is reported. stop() drops a report not yet delivered. Listeners are called
 * from a copy of the list, so a listener may unregister itself in its callback.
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
    private LocationClientOption option;

    public LocationClient(Context context) {
    }

    public synchronized void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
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
                List<BDLocationListener> copy;
                synchronized (LocationClient.this) {
                    copy = new ArrayList<BDLocationListener>(listeners);
                }
                for (BDLocationListener listener : copy) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }
}
