// Stand-in for the Baidu map SDK route search listener (not served by any registry).
package com.baidu.mapapi.search.route;

public interface OnGetRoutePlanResultListener {

    void onGetWalkingRouteResult(WalkingRouteResult result);

    void onGetTransitRouteResult(TransitRouteResult result);

    void onGetDrivingRouteResult(DrivingRouteResult result);
}
