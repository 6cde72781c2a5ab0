// Stand-in for the Baidu map SDK demo helper that shows a walking route (not served by any
// registry): the route as a polyline with a start and an end marker; subclasses may give their own
// marker images.
package com.baidu.mapapi.overlayutil;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.WalkingRouteLine;

import java.util.ArrayList;
import java.util.List;

public class WalkingRouteOverlay implements BaiduMap.OnMarkerClickListener {

    protected final BaiduMap baiduMap;
    private WalkingRouteLine routeLine;
    private final List<Overlay> overlays = new ArrayList<Overlay>();

    public WalkingRouteOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public void setData(WalkingRouteLine line) {
        this.routeLine = line;
    }

    public void addToMap() {
        removeFromMap();
        if (routeLine == null) {
            return;
        }
        overlays.add(baiduMap.addOverlay(new PolylineOptions().points(routeLine.getPoints()).width(6)
                .color(Color.argb(178, 0, 78, 255)).zIndex(0)));
        overlays.add(baiduMap.addOverlay(new MarkerOptions().position(routeLine.getStartLocation())
                .icon(getStartMarker()).zIndex(10).title("起点")));
        overlays.add(baiduMap.addOverlay(new MarkerOptions().position(routeLine.getTerminalLocation())
                .icon(getTerminalMarker()).zIndex(10).title("终点")));
    }

    public void removeFromMap() {
        for (Overlay overlay : overlays) {
            overlay.remove();
        }
        overlays.clear();
    }

    /** Fits the map to the route. */
    public void zoomToSpan() {
        if (routeLine == null) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : routeLine.getPoints()) {
            builder.include(point);
        }
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }

    /** Start marker image; null draws the default dot. */
    public BitmapDescriptor getStartMarker() {
        return null;
    }

    /** End marker image; null draws the default dot. */
    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    /** Clicks on this route's markers are handled (consumed) here. */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return overlays.contains(marker);
    }
}
