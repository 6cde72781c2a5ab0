// Stand-in for the Baidu map SDK search result base (not served by any registry).
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_KEYWORD, AMBIGUOUS_ROURE_ADDR, NOT_SUPPORT_BUS, ST_EN_TOO_NEAR,
        NETWORK_ERROR, KEY_ERROR
    }

    public ERRORNO error = ERRORNO.RESULT_NOT_FOUND;
}
