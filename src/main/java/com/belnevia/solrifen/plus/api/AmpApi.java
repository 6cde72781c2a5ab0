/*
 * Retrofit service for app listings, favorites and task-center approvals; each call returns a cold
 * Observable of WrapperAmp, so no request is sent until subscription. Paths have no leading slash
 * and resolve against the configured base URL.
 */
package com.belnevia.solrifen.plus.api;

import com.belnevia.solrifen.campus.mvp.model.bean.AppGroupByCategory;
import com.belnevia.solrifen.campus.mvp.model.bean.AppService;
import com.belnevia.solrifen.plus.model.CommentPublic;
import com.belnevia.solrifen.plus.model.DataQueryProcessTrace;
import com.belnevia.solrifen.plus.model.DataQueryTodoTask;
import com.belnevia.solrifen.plus.model.DataShowComments;
import com.belnevia.solrifen.plus.model.ProcessTracePublic;
import com.belnevia.solrifen.plus.model.QueryPageRows;
import com.belnevia.solrifen.plus.model.WrapperAmp;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import io.reactivex.Observable;

public interface AmpApi {

    /**
     * 应用服务
     */
    @GET("userAppListGroupByCategory")
    Observable<WrapperAmp<List<AppGroupByCategory>>> getAppGroupByCategoryList();

    @GET("userStoreAppList")
    Observable<WrapperAmp<List<AppService>>> getStoreAppServiceList();

    /**
     * Unlike the other listing calls, the guest list is a POST whose string map is serialized by
     * the body converter.
     */
    @POST("guestAppList.json")
    Observable<WrapperAmp<List<AppService>>> getGuestAppServiceList(@Body Map<String, String> maps);

    @GET("recommendAppList")
    Observable<WrapperAmp<List<AppService>>> getRecommendAppServiceList();

    /**
     * Form-encoded POST: the whole value is sent as one url-encoded form field named userFavApps.
     */
    @FormUrlEncoded
    @POST("saveStoreAppPosition")
    Observable<WrapperAmp<Object>> saveFavAppPosition(@Field("userFavApps") String userFavApps);

    /**
     * Adding and cancelling a favorite both use GET, with the app id as a query parameter.
     */
    @GET("storeApp")
    Observable<WrapperAmp<Object>> favoriteAppService(@Query("appId") String appId);

    @GET("cancelStoreApp")
    Observable<WrapperAmp<Object>> cancelFavAppService(@Query("appId") String appId);

    /**
     * 我的审批
     * @param taskserviceSource
     */
    @Headers({"Accept: text/html,application/xhtml+xml,application/xml,application/json;q=0.9,*/*;q=0.8"})
    @POST("taskCenter/todoTask/getTodoTask")
    Observable<WrapperAmp<Object>> getTodoTaskPublic(@Body Map<String, String> taskserviceSource);

    @Headers({"Accept: text/html,application/xhtml+xml,application/xml,application/json;q=0.9,*/*;q=0.8"})
    @POST("taskCenter/processTrack/showComments")
    Observable<WrapperAmp<QueryPageRows<CommentPublic>>> getCommentsPublic(@Body Map<String, String> taskserviceSource);

    @Headers({"Accept: text/html,application/xhtml+xml,application/xml,application/json;q=0.9,*/*;q=0.8"})
    @POST("taskCenter/processTrack/getProcessTrack")
    Observable<WrapperAmp<QueryPageRows<ProcessTracePublic>>> getProcessTrackPublic(@Body Map<String, String> taskserviceSource);

    @GET("taskcenterapp/sys/taskCenter/modules/doneTask/showComments.do")
    Observable<WrapperAmp<DataShowComments>> getComments(@Query("APP_ID") String app_id, @Query("PROCESS_INSTANCE_ID") String process_instance_id);

    @GET("taskcenterapp/sys/taskCenter/modules/todoTask/queryTodoTask.do")
    Observable<WrapperAmp<DataQueryTodoTask>> getTodoTask(@Query("pageNumber") int pageNumber,@Query("pageSize")int pageSize);

    @GET("taskcenterapp/sys/taskCenter/modules/processTrack/queryProcessTrack.do")
    Observable<WrapperAmp<DataQueryProcessTrace>> getProcessTrack(@Query("pageNumber") int pageNumber,@Query("pageSize")int pageSize);

}
