/*
 * Declares the Retrofit endpoints for user accounts and login, third-party account binding,
 * profiles and social lists, visitors, posts with their comments, likes, rewards and collections,
 * score records and notice settings. Each method returns a cold RxJava Observable, so its HTTP
 * request runs only when subscribed. Each result arrives inside a Wrapper, parameterised by the
 * payload type. Relative paths resolve against the Retrofit instance's base URL. Lists are paged
 * in two ways: a limits/offset pair, or a timeValue cursor with a count.
 */
package com.belnevia.solrifen.plus.api;

import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.bean.Poster;
import com.belnevia.solrifen.campus.mvp.model.bean.TenantInfo;
import com.belnevia.solrifen.campus.mvp.model.bean.TopCircle;
import com.belnevia.solrifen.campus.mvp.model.bean.UserSocialInfo;
import com.belnevia.solrifen.plus.model.Academy;
import com.belnevia.solrifen.plus.model.BindAccount;
import com.belnevia.solrifen.plus.model.CountDown;
import com.belnevia.solrifen.plus.model.DepartVo;
import com.belnevia.solrifen.plus.model.Discover;
import com.belnevia.solrifen.plus.model.InnerInfo;
import com.belnevia.solrifen.plus.model.LoginResult;
import com.belnevia.solrifen.plus.model.MsgNoticeState;
import com.belnevia.solrifen.plus.model.NewVisitor;
import com.belnevia.solrifen.plus.model.RecordDetail;
import com.belnevia.solrifen.plus.model.RewardUserItem;
import com.belnevia.solrifen.plus.model.ServiceDisplay;
import com.belnevia.solrifen.plus.model.Statistic;
import com.belnevia.solrifen.plus.model.ThirdAccount;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.plus.model.UserNewbieTaskInfo;
import com.belnevia.solrifen.plus.model.UserSimple;
import com.belnevia.solrifen.plus.model.ValidateResult;
import com.belnevia.solrifen.plus.model.Visitor;
import com.belnevia.solrifen.plus.model.Wrapper;
import com.belnevia.solrifen.user.bean.CompleteProfileTip;
import com.belnevia.solrifen.user.bean.FreshCollectVo;
import com.belnevia.solrifen.user.bean.PublishResult;
import com.belnevia.solrifen.user.bean.ReplyMsgBean;
import com.belnevia.solrifen.user.bean.TopicBean;
import com.belnevia.solrifen.user.bean.UserHotListVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import io.reactivex.Observable;

/**
 * 用户相关接口，包括登录
 */
public interface UserApi {
    /**
     * 验证码接口
     *
     * @param phone 手机号
     * @return CountDown
     */
    @POST("v4/authentication/mobile/messageCode")
    Observable<Wrapper<CountDown>> sendValidCode(@Body Map<String, String> phone);

    /**
     * 登录接口
     *
     * @param params params
     * @return ValidateResult
     */
    @POST("v4/authentication/validation")
    Observable<Wrapper<ValidateResult>> validationV4(@Body Map<String, String> params);

    /**
     * Login results come back as LoginResult, while validationV4 above returns ValidateResult, so
     * callers of the two must handle different payloads.
     */
    @POST("v4/campus/ids/login")
    Observable<Wrapper<LoginResult>> idsLoginV4(@Body Map<String, String> params);

    @POST("v4/campus/cas/login")
    Observable<Wrapper<LoginResult>> casLoginV4(@Body Map<String, String> params);

    /**
     * Sends no body; the server has to tell who is logging out from the request itself, such as
     * its headers.
     */
    @POST("v4/authentication/logout")
    Observable<Wrapper<Object>> logoutV4();

    @POST("v4/authentication/thirdPartyLogin")
    Observable<Wrapper<LoginResult>> thirdLogin(@Body Map<String, String> thirdParams);


    /**
     * Takes no parameters, so the list is for whichever account the request belongs to.
     */
    @POST("v4/thirdPartyAccount/list")
    Observable<Wrapper<List<ThirdAccount>>> thirdAccountList();

    @POST("v4/thirdPartyAccount/unbind")
    Observable<Wrapper<Object>> accountUnBind(@Body Map<String, String> params);

    @POST("v4/thirdPartyAccount/bind")
    Observable<Wrapper<BindAccount>> accountBind(@Body Map<String, String> params);

    /**
     * Uses a different path from sendValidCode but returns the same CountDown payload.
     */
    @POST("v4/thirdPartyAccount/mobile/messageCode")
    Observable<Wrapper<CountDown>> sendBindValidCode(@Body Map<String, String> params);

    /**
     * 获取用户的详细信息
     *
     * @param userId 用户的userId
     * @return Http 结果，内部包含用户的详细信息
     */
    @GET("v3/user/profile")
    Observable<Wrapper<UserComplete>> getUserInfo(@Query("userId") String userId);


    /**
     * All ids travel in the one openIds string, so the caller must join them before calling. The
     * result map is keyed by string.
     */
    @GET("v3/user/profiles")
    Observable<Wrapper<HashMap<String, UserComplete>>> getUserList(@Query(value = "openIds") String ids);

    /**
     * Returns the campus bean UserComplete, not the plus.model UserComplete that getFollowers
     * uses, so the two lists cannot share code typed to one class. Retrofit omits a null keywords
     * query, while int limit and offset are always sent.
     */
    @GET("v3/user/fans")
    Observable<Wrapper<List<com.belnevia.solrifen.campus.mvp.model.bean.UserComplete>>> getFans(@Query("userId") String userId, @Query("limits") int limit, @Query("offset") int offset, @Query("keywords") String keyWord);

    /**
     * Pages with limits/offset, like getFans, but takes no keyword filter.
     */
    @GET("v3/user/followees")
    Observable<Wrapper<List<UserComplete>>> getFollowers(@Query("userId") String followerId, @Query("limits") int limit, @Query("offset") int offset);

    @GET("v3/user/statistics")
    Observable<Wrapper<Statistic>> getStatistic(@Query("userId") String userId);

    /**
     * 获取用户更新的用户信息
     *
     * @return Http 结果
     */
    @GET("v3/user/newFans")
    Observable<Wrapper<List<UserSimple>>> getNewFans();

    /**
     * 获取用户更新的访客信息
     *
     * @return Http 结果
     */
    @GET("v3/user/newVisit")
    Observable<Wrapper<NewVisitor>> getNewVisit();

    /**
     * 上传用户访问日志
     */
    @POST("v3/user/visit")
    Observable<Wrapper<Object>> uploadVisit(@Body Map<String, String> params);

    /**
     * 删除用户访客信息
     *
     * @param targetId  用户的openId
     * @param timeValue 上次记录的时间点
     */
    @POST("v3/user/visitList/del")
    Observable<Wrapper<Object>> delVisitHistory(@Query(value = "targetId") String targetId, @Query(value = "timestamp") long timeValue);

    /**
     * 获取访客列表
     *
     * @param timeValue 上次结束时的时间点
     * @param limit     预期获取数量
     * @return Http 结果
     */
    @GET("v3/user/visitList")
    Observable<Wrapper<List<Visitor>>> getVisitList(@Query(value = "userId") String userId, @Query("timeValue") long timeValue, @Query("limits") int limit);


    /**
     * 获取用户topBar信息
     *
     * @return 用户的社交信息
     */
    @GET("v3/user/reply/msgNum")
    Observable<Wrapper<UserSocialInfo>> getReplyNum();

    /**
     * 获取用户的消息列表
     */
    @GET("v3/user/reply/list/circle")
    Observable<Wrapper<ReplyMsgBean>> getReplyMsg();

    /**
     * 获取学校学院信息
     *
     * @return return a list of academy info
     */
    @GET("v3/academyList")
    Observable<Wrapper<List<Academy>>> getAcademy();

    /**
     * Null filter values are left out of the query by Retrofit, so passing null for grade,
     * academy, major, sex or keyword drops that filter.
     */
    @GET("v3/classmates")
    Observable<Wrapper<List<UserComplete>>> getClassmates(@Query("grade") String grade, @Query("academy") String academyId, @Query("major") String majorId, @Query("sex") String sex,
                                                        @Query("keyword") String name, @Query("limits") int limit, @Query("offset") int offset);

    /**
     * Filters by free-text keyword and department id. Either may be null, which leaves it out of
     * the query.
     */
    @GET("v3/teachers")
    Observable<Wrapper<List<UserComplete>>> getTeacher(@Query("keyword") String keyword, @Query("departId") String departId, @Query("limits") int limit, @Query("offset") int offset);

    @GET("v3/campusMedias")
    Observable<Wrapper<List<UserComplete>>> getCampusMedia();

    @GET("v3/tenantList")
    Observable<Wrapper<List<TenantInfo>>> getTenantInfo(@Query("tenantId") String tenantId);

    /**
     * The userId is placed in the path; Retrofit rejects a null path value with an
     * IllegalArgumentException before any request is made.
     */
    @GET("v3/user/conceal/{userId}")
    Observable<Wrapper<Object>> checkIsConceal(@Path("userId") String userId);

    @GET
    Observable<Wrapper<Object>> requestDynamicUrl(@Url String url);

    /**
     * Returns department groups (DepartVo) for the given departId.
     */
    @GET("v3/teachers/mailList")
    Observable<Wrapper<List<DepartVo>>> getDeportVo(@Query("departId") String departId);

    @GET("v3/posters")
    Observable<Wrapper<List<Poster>>> getServiceBanner(@Query("posterId") String posterId);

    /**
     * Shares its path with getCircleList; the same response is parsed into Discover here and into
     * TopCircle there.
     */
    @GET("v3/circles/discovery")
    Observable<Wrapper<Discover>> getDiscover();

    @GET("v3/circles/discovery")
    Observable<Wrapper<TopCircle>> getCircleList();

    @GET("v3/circles/serverDisplay")
    Observable<Wrapper<ServiceDisplay>> getServiceDisplay();

    //创建/修改自己的信息
    @POST("v3/user/item/update")
    Observable<Wrapper<Object>> updateUserInfo(@Body Map<String, String> body);

    /**
     * The body map takes Object values, so non-string fields go into the published post unchanged
     * by conversion to strings.
     */
    @POST("v3/fresh/publish")
    Observable<Wrapper<PublishResult>> publishFresh(@Body Map<String, Object> body);

    /**
     * 发表评论和回复评论
     *
     * @param freshId 评论的参数
     * @return success or exception
     */
    @POST("v3/fresh/comment")
    Observable<Wrapper<PublishResult>> commentFresh(@Body Map<String, String> freshId);

    /**
     * 点赞接口
     *
     * @param body 点赞的参数
     * @return success or exception
     */
    @POST("v3/thumbsUp")
    Observable<Wrapper<PublishResult>> doLike(@Body Map<String, String> body);


    /**
     * 删除新鲜事
     *
     * @param params 删除的新鲜事参数
     * @return success or exception
     */
    @POST("v3/fresh/delete")
    Observable<Wrapper<Object>> deleteFresh(@Body Map<String, String> params);


    @POST("v3/fresh/report")
    Observable<Wrapper<Object>> reportFresh(@Body Map<String, String> params);

    /**
     * Answers an existing comment; commentFresh is the call that comments on a post itself.
     */
    @POST("v3/comment/reply")
    Observable<Wrapper<PublishResult>> replyComment(@Body Map<String, String> params);


    @POST("v3/collect")
    Observable<Wrapper<Object>> collect(@Body Map<String, String> params);

    /**
     * Pages by timeValue: pass the time value of the last item received to get the next page.
     */
    @GET("v3/user/collectList")
    Observable<Wrapper<List<FreshCollectVo>>> getCollectList(@Query(value = "limits") int limits, @Query(value = "timeValue") long timeValue);


    /**
     * Returns a CompleteProfileTip, so the caller can show a prompt right after a score-earning
     * action.
     */
    @POST("v3/user/score/operation")
    Observable<Wrapper<CompleteProfileTip>> scoreOperation(@Body Map<String, String> params);

    /**
     * Interface fields are implicitly public static final, so these three strings are compile-time
     * constants and can be used as switch labels.
     */
    public final static String SCORE_TYPE_LOGIN_IN = "LOGIN_IN";
    public final static String SCORE_TYPE_SAHRE = "SHARE";
    public final static String SCORE_TYPE_COMPLETE_USER_INFO = "COMPLETE_USER_INFO";

    /**
     * Unlike checkIsConceal, this passes the target as a query parameter rather than in the path.
     * It also sends toggle as a string.
     */
    @POST("v3/user/conceal")
    Observable<Wrapper<Object>> updateConceal(@Query(value = "targetId") String targetId, @Query(value = "toggle") String toggle);

    /**
     * Query names here are limit and lastOpTime, not the limits and timeValue used elsewhere. A
     * copied call must keep these exact names.
     */
    @GET("v3/user/score/records")
    Observable<Wrapper<List<RecordDetail>>> getRecords(@Query(value = "limit") int limit, @Query(value = "lastOpTime") long lastOpDate);

    /**
     * A Map<String, Object> body like publishFresh, so values may be numbers or booleans.
     */
    @POST("v3/user/hotList/Like")
    Observable<Wrapper<Object>> redListLike(@Body Map<String, Object> params);

    /**
     * The boolean is sent as the text true or false; true asks for the previous day's list.
     */
    @GET("v3/user/hotList")
    Observable<Wrapper<UserHotListVo>> getUserHotList(@Query(value = "isYesterday") boolean isYesterday);

    @GET("v3/user/rewardUserList/{userId}")
    Observable<Wrapper<List<RewardUserItem>>> getRewardUserList(@Path("userId") String userId, @Query(value = "limits") int limits, @Query(value = "offset") int offset);

    /**
     * Returns the campus UserComplete bean, whereas getRewardUserList returns RewardUserItem
     * entries.
     */
    @GET("v3/fresh/rewardUserList/{freshId}")
    Observable<Wrapper<List<com.belnevia.solrifen.campus.mvp.model.bean.UserComplete>>> getFreshRewardUserList(@Path("freshId") String freshId, @Query(value = "limits") int limits, @Query(value = "offset") int offset);

    @GET("v3/topic")
    Observable<Wrapper<TopicBean>> getTopicBean(@Query("topicId") String tipicId, @Query(value = "limits") int limits, @Query(value = "offset") int offset);

    @POST("v3/reward")
    Observable<Wrapper<Object>> reward(@Body Map<String, String> params);

    /**
     * The feed is paged by timeValue. getTopFreshList supplies the separate pinned entries for the
     * same circle.
     */
    @GET("v3/circle/freshList/defaultCircle")
    Observable<Wrapper<List<FreshItem>>> getFreshList(@Query("limits") int limits, @Query(value = "timeValue") long timeValue);

    @GET("v3/circle/freshList/defaultCircle/top")
    Observable<Wrapper<List<FreshItem>>> getTopFreshList();

    @GET("v3/circle/freshList/info/recommend/top")
    Observable<Wrapper<List<FreshItem>>> getTopInfoList();

    /**
     * Uses the same timeValue cursor as getFreshList; getTopInfoList returns its pinned entries.
     */
    @GET("v3/circle/freshList/info/recommend")
    Observable<Wrapper<List<FreshItem>>> getInfoRecommendList(@Query("limits") int limits, @Query(value = "timeValue") long timeValue);


    /**
     * The post id is a path segment, so a null id fails inside Retrofit before any request is
     * sent.
     */
    @GET("v3/fresh/{id}")
    Observable<Wrapper<FreshItem>> getFreshDetail(@Path("id") String freshId);

    @GET("v3/user/focusAndMsg/states")
    Observable<Wrapper<MsgNoticeState>> getMsgNoticeState(@Query("userId") String userId);

    /**
     * Posts a MsgNoticeState object, the same type getMsgNoticeState returns, so a fetched state
     * can be changed and sent back as the body.
     */
    @POST("v3/user/msg/states")
    Observable<Wrapper<Object>> setMsgNoticeState(@Body MsgNoticeState noticeSetState);


    @GET("v3/innerInfo/getInnerInfo")
    Observable<Wrapper<List<InnerInfo>>> getInnerInfo(@Query(value = "timeValue") long timeValue);


    /**
     * Sent as a POST with no body and no parameters, although the name begins with get.
     */
    @POST("v3/points/userBadge")
    Observable<Wrapper<Object>> getUserBadge();

    @GET("v3/points/userCompleteNewbieTask")
    Observable<Wrapper<UserNewbieTaskInfo>> getUserNewbieTaskInfo();
}
