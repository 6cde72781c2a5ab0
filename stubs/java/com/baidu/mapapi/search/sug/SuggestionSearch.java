// Stand-in for the Baidu map SDK place suggestion search (not served by any registry). No network
// and no place table: a keyword gets one suggestion, the keyword itself, in the asked city (or the
// settings' city) and district at the fixed location of the app's settings
// (com.baidu.location.LocationSettings). An empty keyword finds nothing.
package com.baidu.mapapi.search.sug;

import android.text.TextUtils;

import com.baidu.location.LocationSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchHandler;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {

    private final SearchHandler handler = new SearchHandler();
    private OnGetSuggestionResultListener listener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    /** false when the request was not sent (destroyed, or no listener). */
    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (handler.isDestroyed() || listener == null || option == null) {
            return false;
        }
        final SuggestionResult result = new SuggestionResult();
        if (!TextUtils.isEmpty(option.keyword)) {
            LocationSettings settings = LocationSettings.get(null);
            SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
            info.key = option.keyword;
            info.city = TextUtils.isEmpty(option.city) ? settings.city : option.city;
            info.district = settings.district;
            if (settings.hasLocation) {
                info.pt = new LatLng(settings.latitude, settings.longitude);
            }
            List<SuggestionResult.SuggestionInfo> list = new ArrayList<SuggestionResult.SuggestionInfo>();
            list.add(info);
            result.suggestions = list;
            result.error = SearchResult.ERRORNO.NO_ERROR;
        }
        handler.answer(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetSuggestionResult(result);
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
