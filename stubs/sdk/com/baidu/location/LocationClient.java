// Stand-in for the Baidu location SDK: start() delivers, on the main thread, the fix named by the system property
// "baidu.location.fix" as "province,city,district" (a network fix, type 161); without it, "no fix" (type 62).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    public static final String FIX_PROPERTY = "baidu.location.fix";

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    /**
     * This stub ignores the context; Baidu's client uses it to bind its location service.
     */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = locate();
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    private BDLocation locate() {
        String fix = System.getProperty(FIX_PROPERTY, "");
        String[] parts = fix.split(",", -1);
        if (fix.trim().length() == 0 || parts.length < 3) {
            return new BDLocation(BDLocation.TypeCriteriaException, null, null, null);
        }
        return option.needAddress
                ? new BDLocation(BDLocation.TypeNetWorkLocation, parts[0].trim(), parts[1].trim(), parts[2].trim())
                : new BDLocation(BDLocation.TypeNetWorkLocation, null, null, null);
    }
}
