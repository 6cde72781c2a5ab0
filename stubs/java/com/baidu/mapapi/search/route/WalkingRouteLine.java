// Stand-in for the Baidu map SDK walking route (not served by any registry): the way points from
// start to end, the length in metres and the walking time in seconds.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.Collections;
import java.util.List;

public class WalkingRouteLine {

    private final List<LatLng> points;
    private final int distance;
    private final int duration;

    WalkingRouteLine(List<LatLng> points, int distance, int duration) {
        this.points = Collections.unmodifiableList(points);
        this.distance = distance;
        this.duration = duration;
    }

    public LatLng getStartLocation() {
        return points.get(0);
    }

    public LatLng getTerminalLocation() {
        return points.get(points.size() - 1);
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }
}
