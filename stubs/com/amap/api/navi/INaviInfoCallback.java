// Stand-in for the AMap SDK (a vendor location/map service not served here): the called members only.
package com.amap.api.navi;

import com.amap.api.navi.model.AMapNaviLocation;

public interface INaviInfoCallback {
    void onInitNaviFailure();

    void onGetNavigationText(String text);

    void onLocationChange(AMapNaviLocation location);

    void onArriveDestination(boolean b);

    void onStartNavi(int type);

    void onCalculateRouteSuccess(int[] ids);

    void onCalculateRouteFailure(int code);

    void onStopSpeaking();

    void onReCalculateRoute(int type);

    void onExitPage(int type);
}
