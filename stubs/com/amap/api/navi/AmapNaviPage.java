// Stand-in for the AMap SDK (a vendor location/map service not served here): the called members only.
package com.amap.api.navi;

import android.content.Context;

/** No navigation engine here: the route page cannot open, and the callback is told so. */
public class AmapNaviPage {
    private static final AmapNaviPage INSTANCE = new AmapNaviPage();

    public static AmapNaviPage getInstance() {
        return INSTANCE;
    }

    public void showRouteActivity(Context context, AmapNaviParams params, INaviInfoCallback callback) {
        if (callback != null) callback.onInitNaviFailure();
    }
}
