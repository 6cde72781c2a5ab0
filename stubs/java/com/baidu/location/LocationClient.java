// Stand-in for the Baidu location SDK client (not served by any registry). Reports the fixed
// location of LocationSettings (the app's settings file) to the registered listeners on the main
// thread: once per start()/requestLocation(), and every scan span while started when the span is
// at least 1000 ms. Without a location permission, or without a location in the settings, the
// listeners get a failed result (TypeCriteriaException). No network.
package com.baidu.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            deliver();
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(scan);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(scan);
    }

    /** Asks for one more fix; only while started. */
    public void requestLocation() {
        if (!started) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    deliver();
                }
            }
        });
    }

    private void deliver() {
        BDLocation location = locate();
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }

    private BDLocation locate() {
        BDLocation location = new BDLocation();
        location.setCoorType(option.coorType);
        if (!hasPermission()) {
            location.setLocType(BDLocation.TypeCriteriaException);
            return location;
        }
        LocationSettings settings = LocationSettings.get(context);
        if (!settings.hasLocation) {
            location.setLocType(BDLocation.TypeCriteriaException);
            return location;
        }
        boolean gps = option.openGps || option.locationMode == LocationClientOption.LocationMode.Device_Sensors;
        location.setLocType(gps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        location.setLatitude(settings.latitude);
        location.setLongitude(settings.longitude);
        location.setRadius(gps ? 10f : 40f);
        location.setSpeed(0f);
        location.setDirection(option.needDeviceDirect ? 0f : -1f);
        if (option.needAddress) {
            location.setAddress(settings.province, settings.city, settings.district, settings.street,
                    settings.streetNumber);
        }
        return location;
    }

    private boolean hasPermission() {
        return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }
}
