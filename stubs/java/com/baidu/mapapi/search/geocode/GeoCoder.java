// Stand-in for the Baidu map SDK geocoder (not served by any registry). No network and no address
// table: an address geocodes to the fixed location of the app's settings
// (com.baidu.location.LocationSettings), with the asked address echoed back; an empty address, or
// no location in the settings, gives RESULT_NOT_FOUND.
package com.baidu.mapapi.search.geocode;

import android.text.TextUtils;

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
        LocationSettings settings = LocationSettings.get(null);
        if (!TextUtils.isEmpty(option.address) && settings.hasLocation) {
            result.location = new LatLng(settings.latitude, settings.longitude);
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
