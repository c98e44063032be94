/*
 * Moves one map marker along a polyline at constant ground speed. setPoints copies the track, sums
 * its segment lengths and places the marker at the first point. startSmoothMove then runs a
 * main-thread frame about every 16 ms that turns elapsed time into a distance, and positionAt
 * turns that distance into a coordinate. setTotalDuration takes effect even mid-move, because each
 * frame reads the field.
 */
package com.synefen.bbdpro.common;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * A marker that travels along a track in a given time, at an even speed over the track's length.
 */
public class SmoothMarker {
    private static final long FRAME_MS = 16;
    private final AMap mAMap;
    /**
     * Bound to the main looper, so every frame touches the marker on the UI thread, whichever
     * thread called startSmoothMove.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<LatLng> points = new ArrayList<>();
    private BitmapDescriptor descriptor;
    private Marker marker;
    private long totalDuration = 10000;
    private double totalDistance;
    private long startTime;

    public SmoothMarker(AMap aMap) {
        mAMap = aMap;
    }

    public void setDescriptor(BitmapDescriptor descriptor) {
        this.descriptor = descriptor;
        if (marker != null) {
            marker.setIcon(descriptor);
        }
    }

    /** The track; the marker is put at its start. */
    public void setPoints(List<LatLng> track) {
        points.clear();
        points.addAll(track);
        totalDistance = 0;
        for (int i = 1; i < points.size(); i++) {
            totalDistance += AMapUtils.calculateLineDistance(points.get(i - 1), points.get(i));
        }
        // An empty track leaves totalDistance at 0 and any existing marker where it was, and no
        // marker is created.
        if (points.isEmpty()) {
            return;
        }
        if (marker == null) {
            marker = mAMap.addMarker(new MarkerOptions().position(points.get(0)).icon(descriptor).anchor(0.5f, 0.5f));
        } else {
            marker.setPosition(points.get(0));
        }
    }

    public void setTotalDuration(int durationMs) {
        totalDuration = durationMs;
    }

    public Marker getMarker() {
        return marker;
    }

    public void startSmoothMove() {
        if (marker == null || points.size() < 2) {
            return;
        }
        // Clears pending frames, so a restart does not leave two loops moving the same marker.
        handler.removeCallbacksAndMessages(null);
        startTime = SystemClock.uptimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // With the default 10000 ms and 2500 ms elapsed, fraction is 0.25 and the marker
                // sits a quarter of totalDistance along; the loop stops after the frame that
                // reaches 1.
                float fraction = Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) totalDuration);
                marker.setPosition(positionAt(fraction * totalDistance));
                if (fraction < 1f) {
                    handler.postDelayed(this, FRAME_MS);
                }
            }
        });
    }

    private LatLng positionAt(double distance) {
        for (int i = 1; i < points.size(); i++) {
            LatLng a = points.get(i - 1);
            LatLng b = points.get(i);
            double segment = AMapUtils.calculateLineDistance(a, b);
            // Zero-length segments are skipped by the segment > 0 check. A distance beyond the
            // summed lengths, which rounding may give at fraction 1, ends at the last point.
            if (distance <= segment && segment > 0) {
                double t = distance / segment;
                return new LatLng(a.latitude + (b.latitude - a.latitude) * t, a.longitude + (b.longitude - a.longitude) * t);
            }
            distance -= segment;
        }
        return points.get(points.size() - 1);
    }
}
