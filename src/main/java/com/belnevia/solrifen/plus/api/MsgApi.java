/*
 * Posts a JSON body to fetch message badge counts, passes appId and accessToken as per-call
 * headers, and returns the raw JsonObject without a wrapper.
 */
package com.belnevia.solrifen.plus.api;

import com.google.gson.JsonObject;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import io.reactivex.Observable;

public interface MsgApi {

    /**
     * 获取角标条数
     */
    @POST("V2/mp/restful/mobile/message/extend/status/get")
    Observable<JsonObject> getMessageStatus(@Header("appId") String appid,
                                          @Header("accessToken") String accessToken,
                                          @Body JsonObject jsonObject);

}
