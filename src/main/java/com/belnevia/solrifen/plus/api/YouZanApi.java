/*
 * Declares the Retrofit endpoints for the store access flow: token initialisation, login, logout,
 * a model view fetch and coupon taking. Each returns a Wrapper inside an RxJava Observable.
 */
package com.belnevia.solrifen.plus.api;

import com.belnevia.solrifen.plus.model.Wrapper;
import com.belnevia.solrifen.plus.model.YouZanInitToken;
import com.belnevia.solrifen.plus.model.YouZanLoginToken;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import io.reactivex.Observable;

public interface YouZanApi {

    @POST("v3/youzan/access/initToken")
    Observable<Wrapper<YouZanInitToken>> initToken();

    @POST("v3/youzan/access/login")
    Observable<Wrapper<YouZanLoginToken>> youzanLogin();

    @POST("v3/youzan/access/logout")
    Observable<Wrapper<Object>> youzanLogout();

    @GET("v3/modelView/get")
    Observable<Wrapper<Object>> getModelView();

    /**
     * The coupon id goes in the path, so it must not be null. The result is a plain String.
     */
    @GET("v3/youzan/coupon/take/{id}")
    Observable<Wrapper<String>> takeCoupon(@Path("id") String couponId);
}
