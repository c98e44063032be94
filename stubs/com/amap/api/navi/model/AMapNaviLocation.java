// Stand-in for the AMap SDK (a vendor location/map service not served here): the called members only.
package com.amap.api.navi.model;

public class AMapNaviLocation {
}
