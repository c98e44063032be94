// Stand-in for the AMap SDK (a vendor location/map service not served here): the called members only.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The device here has no location engine: each startLocation hands the listener one fix read from
 * the system property "amap.location" ("latitude,longitude,address,city,adCode,accuracy").
 */
public class AMapLocationClient {
    public static final String FIX_PROPERTY = "amap.location";
    private static final String DEFAULT_FIX = "39.9087,116.3975,北京市东城区东长安街,北京市,110101,10";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) listener.onLocationChanged(readFix());
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }

    static AMapLocation readFix() {
        String[] p = System.getProperty(FIX_PROPERTY, DEFAULT_FIX).split(",", -1);
        AMapLocation loc = new AMapLocation("amap");
        loc.setLatitude(Double.parseDouble(p[0].trim()));
        loc.setLongitude(Double.parseDouble(p[1].trim()));
        if (p.length > 2) loc.setAddress(p[2]);
        if (p.length > 3) loc.setCity(p[3]);
        if (p.length > 4) loc.setAdCode(p[4]);
        if (p.length > 5 && !p[5].isEmpty()) loc.setAccuracy(Float.parseFloat(p[5]));
        loc.setTime(System.currentTimeMillis());
        return loc;
    }
}
