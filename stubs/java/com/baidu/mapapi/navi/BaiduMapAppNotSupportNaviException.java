// Stand-in for the Baidu map SDK "map app missing or too old" error (not served by any registry).
package com.baidu.mapapi.navi;

public class BaiduMapAppNotSupportNaviException extends Exception {

    public BaiduMapAppNotSupportNaviException(String message) {
        super(message);
    }
}
