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

import unnamed.RxHelper;

/**
 * Retrofit service. Relative paths resolve against the base URL of the Retrofit instance that
 * creates it.
 */
public interface AmpApi {

    /**
     * 应用服务
     */
    @GET("userAppListGroupByCategory")
    RxHelper<WrapperAmp<List<AppGroupByCategory>>> getAppGroupByCategoryList();

    @GET("userStoreAppList")
    RxHelper<WrapperAmp<List<AppService>>> getStoreAppServiceList();

    /**
     * The guest list is a POST with a body map serialized by the configured converter, while the
     * other app lists are GETs without parameters.
     */
    @POST("guestAppList.json")
    RxHelper<WrapperAmp<List<AppService>>> getGuestAppServiceList(@Body Map<String, String> maps);

    @GET("recommendAppList")
    RxHelper<WrapperAmp<List<AppService>>> getRecommendAppServiceList();

    @FormUrlEncoded
    @POST("saveStoreAppPosition")
    RxHelper<WrapperAmp<Object>> saveFavAppPosition(@Field("userFavApps") String userFavApps);

    @GET("storeApp")
    RxHelper<WrapperAmp<Object>> favoriteAppService(@Query("appId") String appId);

    @GET("cancelStoreApp")
    RxHelper<WrapperAmp<Object>> cancelFavAppService(@Query("appId") String appId);

    /**
     * 我的审批
     * @param taskserviceSource
     */
    @Headers({"Accept: text/html,application/xhtml+xml,application/xml,application/json;q=0.9,*/*;q=0.8"})
    @POST("taskCenter/todoTask/getTodoTask")
    RxHelper<WrapperAmp<Object>> getTodoTaskPublic(@Body Map<String, String> taskserviceSource);

    /**
     * The three taskCenter POST methods send the same fixed Accept header and take a body map.
     * Keep the headers in step when changing one.
     */
    @Headers({"Accept: text/html,application/xhtml+xml,application/xml,application/json;q=0.9,*/*;q=0.8"})
    @POST("taskCenter/processTrack/showComments")
    RxHelper<WrapperAmp<QueryPageRows<CommentPublic>>> getCommentsPublic(@Body Map<String, String> taskserviceSource);

    @Headers({"Accept: text/html,application/xhtml+xml,application/xml,application/json;q=0.9,*/*;q=0.8"})
    @POST("taskCenter/processTrack/getProcessTrack")
    RxHelper<WrapperAmp<QueryPageRows<ProcessTracePublic>>> getProcessTrackPublic(@Body Map<String, String> taskserviceSource);

    /**
     * Query names are sent exactly as written, in upper case, unlike the camel-case paging
     * parameters below.
     */
    @GET("taskcenterapp/sys/taskCenter/modules/doneTask/showComments.do")
    RxHelper<WrapperAmp<DataShowComments>> getComments(@Query("APP_ID") String app_id, @Query("PROCESS_INSTANCE_ID") String process_instance_id);

    /**
     * Paged by pageNumber and pageSize query parameters, not by path segments as in JobApi.
     */
    @GET("taskcenterapp/sys/taskCenter/modules/todoTask/queryTodoTask.do")
    RxHelper<WrapperAmp<DataQueryTodoTask>> getTodoTask(@Query("pageNumber") int pageNumber,@Query("pageSize")int pageSize);

    @GET("taskcenterapp/sys/taskCenter/modules/processTrack/queryProcessTrack.do")
    RxHelper<WrapperAmp<DataQueryProcessTrace>> getProcessTrack(@Query("pageNumber") int pageNumber,@Query("pageSize")int pageSize);

}
