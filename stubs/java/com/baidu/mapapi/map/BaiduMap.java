// Stand-in for the Baidu map SDK map controller (not served by any registry). Keeps the map state
// (type, centre, zoom, overlays, "my location") that its MapView draws, and projects coordinates
// with the Web Mercator projection (256 px tiles, zoom 3..21).
package com.baidu.mapapi.map;

import android.graphics.PointF;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NONE = 3;

    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 21f;

    public interface OnMarkerClickListener {
        /** true when the click was handled. */
        boolean onMarkerClick(Marker marker);
    }

    private final MapView mapView;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private int mapType = MAP_TYPE_NORMAL;
    private LatLng center;
    private float zoom = 12f;
    private MyLocationData locationData;
    private OnMarkerClickListener markerClickListener;
    private MapStatusUpdate pendingFit;

    BaiduMap(MapView mapView, LatLng center) {
        this.mapView = mapView;
        this.center = center;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
        invalidate();
    }

    public int getMapType() {
        return mapType;
    }

    public void setMyLocationData(MyLocationData data) {
        this.locationData = data;
        invalidate();
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        if (update.bounds != null) {
            if (mapView.getWidth() == 0 || mapView.getHeight() == 0) {
                // fitted once the view has a size
                pendingFit = update;
            } else {
                fit(update.bounds);
            }
        }
        if (update.target != null) {
            center = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            zoom = clampZoom(update.zoom);
        }
        invalidate();
    }

    /** Moves the map at once (no animation here). */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public LatLng getCenter() {
        return center;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        invalidate();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        if (overlays.remove(overlay)) {
            overlay.map = null;
            invalidate();
        }
    }

    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        invalidate();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    void invalidate() {
        mapView.invalidate();
    }

    /** Overlays in drawing order (lower zIndex first). */
    List<Overlay> sortedOverlays() {
        List<Overlay> list = new ArrayList<Overlay>(overlays);
        Collections.sort(list, new Comparator<Overlay>() {
            @Override
            public int compare(Overlay a, Overlay b) {
                return a.zIndex - b.zIndex;
            }
        });
        return list;
    }

    void onSizeKnown() {
        if (pendingFit != null) {
            MapStatusUpdate fit = pendingFit;
            pendingFit = null;
            setMapStatus(fit);
        }
    }

    boolean clickMarker(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    void zoomBy(float delta) {
        zoom = clampZoom(zoom + delta);
        invalidate();
    }

    /** Moves the centre by a drag of (dx, dy) pixels. */
    void panBy(float dx, float dy) {
        double scale = worldSize(zoom);
        double x = worldX(center.longitude) * scale - dx;
        double y = worldY(center.latitude) * scale - dy;
        center = new LatLng(latitudeOf(y / scale), longitudeOf(x / scale));
        invalidate();
    }

    PointF toScreen(LatLng point) {
        double scale = worldSize(zoom);
        float x = (float) ((worldX(point.longitude) - worldX(center.longitude)) * scale) + mapView.getWidth() / 2f;
        float y = (float) ((worldY(point.latitude) - worldY(center.latitude)) * scale) + mapView.getHeight() / 2f;
        return new PointF(x, y);
    }

    /** Metres per screen pixel at the centre. */
    double metresPerPixel() {
        return Math.cos(Math.toRadians(center.latitude)) * 2 * Math.PI * 6378137 / worldSize(zoom);
    }

    private void fit(LatLngBounds bounds) {
        center = bounds.getCenter();
        double w = Math.abs(worldX(bounds.northeast.longitude) - worldX(bounds.southwest.longitude));
        double h = Math.abs(worldY(bounds.southwest.latitude) - worldY(bounds.northeast.latitude));
        float z = MAX_ZOOM;
        while (z > MIN_ZOOM && (w * worldSize(z) > mapView.getWidth() * 0.8 || h * worldSize(z) > mapView.getHeight() * 0.8)) {
            z -= 1f;
        }
        zoom = z;
    }

    private double worldSize(float z) {
        return 256 * Math.pow(2, z) * mapView.getResources().getDisplayMetrics().density;
    }

    private static float clampZoom(float z) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, z));
    }

    /** 0..1 from west to east. */
    private static double worldX(double longitude) {
        return (longitude + 180) / 360;
    }

    /** 0..1 from north to south. */
    private static double worldY(double latitude) {
        double lat = Math.max(-85.05, Math.min(85.05, latitude));
        double r = Math.toRadians(lat);
        return (1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2;
    }

    private static double longitudeOf(double x) {
        double lng = x * 360 - 180;
        while (lng > 180) lng -= 360;
        while (lng < -180) lng += 360;
        return lng;
    }

    private static double latitudeOf(double y) {
        double n = Math.PI * (1 - 2 * y);
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }
}
