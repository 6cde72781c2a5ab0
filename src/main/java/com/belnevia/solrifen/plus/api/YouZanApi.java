package com.belnevia.solrifen.plus.api;

import com.belnevia.solrifen.plus.model.Wrapper;
import com.belnevia.solrifen.plus.model.YouZanInitToken;
import com.belnevia.solrifen.plus.model.YouZanLoginToken;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import unnamed.RxHelper;

/**
 * No call here takes a body. Only takeCoupon has an argument, and Retrofit URL-encodes it into the
 * path.
 */
public interface YouZanApi {

    @POST("v3/youzan/access/initToken")
    RxHelper<Wrapper<YouZanInitToken>> initToken();

    @POST("v3/youzan/access/login")
    RxHelper<Wrapper<YouZanLoginToken>> youzanLogin();

    @POST("v3/youzan/access/logout")
    RxHelper<Wrapper<Object>> youzanLogout();

    @GET("v3/modelView/get")
    RxHelper<Wrapper<Object>> getModelView();

    @GET("v3/youzan/coupon/take/{id}")
    RxHelper<Wrapper<String>> takeCoupon(@Path("id") String couponId);
}
