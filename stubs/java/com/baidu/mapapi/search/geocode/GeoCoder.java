// Stand-in for the Baidu map SDK geocoder (not served by any registry). No network: an address
// geocodes to the point of the place it names in the settings' place table
// (com.baidu.location.LocationSettings), with the asked address echoed back; an address naming no
// place gives RESULT_NOT_FOUND.
package com.baidu.mapapi.search.geocode;

import com.baidu.location.LocationSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchHandler;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {

    private final SearchHandler handler = new SearchHandler();
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** false when the request was not sent (destroyed, or no listener). */
    public boolean geocode(GeoCodeOption option) {
        if (handler.isDestroyed() || listener == null || option == null) {
            return false;
        }
        final GeoCodeResult result = new GeoCodeResult();
        result.address = option.address;
        LocationSettings.Place place = LocationSettings.get(null).placeIn(option.address);
        if (place != null) {
            result.location = new LatLng(place.latitude, place.longitude);
            result.error = SearchResult.ERRORNO.NO_ERROR;
        }
        handler.answer(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        handler.destroy();
        listener = null;
    }
}
