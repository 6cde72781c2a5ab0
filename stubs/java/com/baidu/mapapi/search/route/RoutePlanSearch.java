// Stand-in for the Baidu map SDK route search (not served by any registry). No road data here: a
// walking route is the straight way from start to end, its length the great-circle distance and
// its time that length at 1.2 m/s. Missing end points give RESULT_NOT_FOUND, equal ones
// ST_EN_TOO_NEAR.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchHandler;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanSearch {

    private static final double WALKING_SPEED = 1.2;

    private final SearchHandler handler = new SearchHandler();
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    /** false when the request was not sent (destroyed, or no listener). */
    public boolean walkingSearch(WalkingRoutePlanOption option) {
        if (handler.isDestroyed() || listener == null || option == null) {
            return false;
        }
        final WalkingRouteResult result = new WalkingRouteResult();
        LatLng from = option.from == null ? null : option.from.getLocation();
        LatLng to = option.to == null ? null : option.to.getLocation();
        if (from == null || to == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else if (from.equals(to)) {
            result.error = SearchResult.ERRORNO.ST_EN_TOO_NEAR;
        } else {
            List<LatLng> points = new ArrayList<LatLng>();
            points.add(from);
            points.add(to);
            int distance = (int) Math.round(distance(from, to));
            List<WalkingRouteLine> lines = new ArrayList<WalkingRouteLine>();
            lines.add(new WalkingRouteLine(points, distance, (int) Math.round(distance / WALKING_SPEED)));
            result.routeLines = lines;
            result.error = SearchResult.ERRORNO.NO_ERROR;
        }
        handler.answer(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetWalkingRouteResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        handler.destroy();
        listener = null;
    }

    /** Great-circle distance in metres. */
    static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude), lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1, dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
