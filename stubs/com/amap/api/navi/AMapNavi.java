// Stand-in for the AMap SDK (a vendor location/map service not served here): the called members only.
package com.amap.api.navi;

import android.content.Context;

public class AMapNavi {
    private static AMapNavi instance;
    private boolean useInnerVoice;

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) instance = new AMapNavi();
        return instance;
    }

    public void setUseInnerVoice(boolean b) {
        useInnerVoice = b;
    }
}
