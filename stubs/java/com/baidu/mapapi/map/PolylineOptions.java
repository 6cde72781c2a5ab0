// Stand-in for the Baidu map SDK polyline options (not served by any registry).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions extends OverlayOptions {

    private int width = 5;
    private int color = 0xFF000000;
    private List<LatLng> points;
    private int zIndex;
    private boolean visible = true;

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions points(List<LatLng> points) {
        if (points == null || points.size() < 2) {
            throw new IllegalArgumentException("a polyline needs at least 2 points");
        }
        this.points = new ArrayList<LatLng>(points);
        return this;
    }

    public PolylineOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public PolylineOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    @Override
    Overlay createOverlay() {
        if (points == null) {
            throw new IllegalStateException("polyline points not set");
        }
        Polyline line = new Polyline();
        line.points = points;
        line.color = color;
        line.width = width;
        line.zIndex = zIndex;
        line.visible = visible;
        return line;
    }
}
