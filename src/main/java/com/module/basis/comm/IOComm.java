/*
 * Declares the I/O and environment services a module host supplies: packaging and client details,
 * file and page paths, image compression, object loading, short-video playback and exception
 * reporting.
 */
package com.module.basis.comm;

import android.app.Activity;

public interface IOComm {

    /**
     * Result-type codes 0 to 2 choose the form a network result takes; NOT_NET_REQUEST, at 1000,
     * lies outside that range.
     */
    public final static int REQUEST_NET_RESULT_TYPE_DATA = 0;   //返回原生数据
    public final static int REQUEST_NET_RESULT_TYPE_MIMI = 1;
    public final static int REQUEST_NET_RESULT_TYPE_BYTES = 2;  //返回字节数据

    public final static int NOT_NET_REQUEST = 1000;

    boolean isPackageAlone();

    String getBuildPackageType();

    String compressImage(String imagePath);

    String getAppDataPath();

    String getFileJsPath();

    String getFileJsAppPath();

    String getPageDomain();

    String getClientType();

    boolean isNeedThirdPartyLogin();

    String  getTenantId();

    Object loadObject( String keyName);


    /**
     * 观看短視頻
     * */
    void viewShortViedeo(Activity mActivity, String shortVideoM3u8);
    void postCatchedException( final Throwable e);
    String urlConverteToLocalPath(String http );
}
