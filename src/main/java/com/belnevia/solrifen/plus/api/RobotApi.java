/*
 * A single Retrofit call posts a JSON body to reciveWebMessage and maps the reply straight to
 * RobotSession.
 */
package com.belnevia.solrifen.plus.api;

import com.google.gson.JsonObject;
import com.belnevia.solrifen.plus.model.RobotSession;

import retrofit2.http.Body;
import retrofit2.http.POST;

import io.reactivex.Observable;

public interface RobotApi {

    @POST("reciveWebMessage")
    Observable<RobotSession> getWebMessage(@Body JsonObject requestBody);

}
