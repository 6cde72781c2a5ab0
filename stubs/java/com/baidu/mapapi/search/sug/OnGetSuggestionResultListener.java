// Stand-in for the Baidu map SDK place suggestion listener (not served by any registry).
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {

    void onGetSuggestionResult(SuggestionResult result);
}
