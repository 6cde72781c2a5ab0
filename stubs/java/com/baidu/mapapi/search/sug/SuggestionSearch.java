// Stand-in for the Baidu map SDK place suggestion search (not served by any registry). No network:
// a keyword gets the places of the settings' place table (com.baidu.location.LocationSettings)
// whose name holds it, or that it names, in the asked city when one is given. An empty keyword, or
// one matching no place, finds nothing.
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
        List<SuggestionResult.SuggestionInfo> list = new ArrayList<SuggestionResult.SuggestionInfo>();
        for (LocationSettings.Place place : LocationSettings.get(null).places) {
            boolean named = !TextUtils.isEmpty(option.keyword)
                    && (place.name.contains(option.keyword) || option.keyword.contains(place.name));
            if (named && (TextUtils.isEmpty(option.city) || String.valueOf(place.city).startsWith(option.city))) {
                SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                info.key = place.name;
                info.city = place.city;
                info.district = place.district;
                info.pt = new LatLng(place.latitude, place.longitude);
                list.add(info);
            }
        }
        if (!list.isEmpty()) {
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
