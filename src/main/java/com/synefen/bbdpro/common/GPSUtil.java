package com.synefen.bbdpro.common;

public class GPSUtil {

    /** True when the point lies outside mainland China's bounding box. */
    public static boolean outOfChina(double lat, double lon) {
        return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }
}
