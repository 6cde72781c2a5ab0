package com.belnevia.solrifen.plus.api;

import com.google.gson.JsonObject;
import com.belnevia.solrifen.plus.model.RobotSession;

import retrofit2.http.Body;
import retrofit2.http.POST;

import unnamed.RxHelper;

/**
 * Returns RobotSession directly, not inside the Wrapper used by JobApi.
 */
public interface RobotApi {

    @POST("reciveWebMessage")
    RxHelper<RobotSession> getWebMessage(@Body JsonObject requestBody);

}
