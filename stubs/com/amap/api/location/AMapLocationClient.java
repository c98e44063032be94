// Stand-in for the AMap SDK (a vendor location/map service not served here): the called members only.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The device here has no location engine: each startLocation hands the listener one fix read from
 * the system property "amap.location" ("latitude,longitude,address,city,adCode,accuracy").
 * When the system property "bbd.location.fixes" is set, it gives a sequence instead, one fix each
 * interval (the last one repeats) until stopLocation, unless the option asks for one fix only:
 * fixes separated by ';', each "latitude,longitude,accuracy[,address[,adCode[,city]]]", or
 * "@path" of a file with one fix a line. A fix that can't be read comes as a location with an error code.
 */
public class AMapLocationClient {
    public static final String FIX_PROPERTY = "amap.location";
    private static final int NO_FIX = 1;
    private static final String DEFAULT_FIX = "39.9087,116.3975,北京市东城区东长安街,北京市,110101,10";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;
    public static final String FIXES_PROPERTY = "bbd.location.fixes";
    private int next;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            AMapLocation fix;
            try {
                fix = System.getProperty(FIXES_PROPERTY) == null ? readFix() : nextFix();
            } catch (RuntimeException e) { // a fix that can't be read is a failed location, as the engine reports one
                fix = new AMapLocation("amap");
                fix.setErrorCode(NO_FIX);
            }
            if (listener != null && fix != null) listener.onLocationChanged(fix);
            if (started && System.getProperty(FIXES_PROPERTY) != null && !option.isOnceLocation()) {
                handler.postDelayed(this, option.getInterval());
            }
        }
    };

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
        if (!handler.hasCallbacks(tick)) { // a start while a fix is on its way doesn't put it off
            handler.post(tick);
        }
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(tick);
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

    private AMapLocation nextFix() {
        String value = System.getProperty(FIXES_PROPERTY);
        java.util.List<String> lines = new java.util.ArrayList<>();
        if (value.startsWith("@")) {
            try {
                lines.addAll(java.nio.file.Files.readAllLines(java.nio.file.Paths.get(value.substring(1)), java.nio.charset.StandardCharsets.UTF_8));
            } catch (java.io.IOException e) {
                return null;
            }
        } else {
            lines.addAll(java.util.Arrays.asList(value.split(";")));
        }
        lines.removeIf(line -> line.trim().split(",").length < 3);
        if (lines.isEmpty()) return null;
        String[] f = lines.get(Math.min(next++, lines.size() - 1)).trim().split(",");
        AMapLocation fix = new AMapLocation("lbs");
        fix.setLatitude(Double.parseDouble(f[0].trim()));
        fix.setLongitude(Double.parseDouble(f[1].trim()));
        fix.setAccuracy(Float.parseFloat(f[2].trim()));
        if (f.length > 3) fix.setAddress(f[3].trim());
        if (f.length > 4) fix.setAdCode(f[4].trim());
        if (f.length > 5) fix.setCity(f[5].trim());
        fix.setTime(System.currentTimeMillis());
        return fix;
    }
}
