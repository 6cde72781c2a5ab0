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

import unnamed.RxHelper;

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
    RxHelper<Wrapper<CountDown>> sendValidCode(@Body Map<String, String> phone);

    /**
     * 登录接口
     *
     * @param params params
     * @return ValidateResult
     */
    @POST("v4/authentication/validation")
    RxHelper<Wrapper<ValidateResult>> validationV4(@Body Map<String, String> params);

    @POST("v4/campus/ids/login")
    RxHelper<Wrapper<LoginResult>> idsLoginV4(@Body Map<String, String> params);

    @POST("v4/campus/cas/login")
    RxHelper<Wrapper<LoginResult>> casLoginV4(@Body Map<String, String> params);

    @POST("v4/authentication/logout")
    RxHelper<Wrapper<Object>> logoutV4();

    @POST("v4/authentication/thirdPartyLogin")
    RxHelper<Wrapper<LoginResult>> thirdLogin(@Body Map<String, String> thirdParams);


    @POST("v4/thirdPartyAccount/list")
    RxHelper<Wrapper<List<ThirdAccount>>> thirdAccountList();

    @POST("v4/thirdPartyAccount/unbind")
    RxHelper<Wrapper<Object>> accountUnBind(@Body Map<String, String> params);

    @POST("v4/thirdPartyAccount/bind")
    RxHelper<Wrapper<BindAccount>> accountBind(@Body Map<String, String> params);

    /**
     * Uses the thirdPartyAccount message-code path, separate from the authentication path used by
     * sendValidCode.
     */
    @POST("v4/thirdPartyAccount/mobile/messageCode")
    RxHelper<Wrapper<CountDown>> sendBindValidCode(@Body Map<String, String> params);

    /**
     * 获取用户的详细信息
     *
     * @param userId 用户的userId
     * @return Http 结果，内部包含用户的详细信息
     */
    @GET("v3/user/profile")
    RxHelper<Wrapper<UserComplete>> getUserInfo(@Query("userId") String userId);


    /**
     * All ids travel in the single openIds query value, so the caller must join them into one
     * string. The reply is a map keyed by String.
     */
    @GET("v3/user/profiles")
    RxHelper<Wrapper<HashMap<String, UserComplete>>> getUserList(@Query(value = "openIds") String ids);

    /**
     * Returns the campus.mvp UserComplete bean, not the plus.model one used by getUserList and
     * getFollowers. The two types are not interchangeable.
     */
    @GET("v3/user/fans")
    RxHelper<Wrapper<List<com.belnevia.solrifen.campus.mvp.model.bean.UserComplete>>> getFans(@Query("userId") String userId, @Query("limits") int limit, @Query("offset") int offset, @Query("keywords") String keyWord);

    /**
     * The given id is sent under the userId query name.
     */
    @GET("v3/user/followees")
    RxHelper<Wrapper<List<UserComplete>>> getFollowers(@Query("userId") String followerId, @Query("limits") int limit, @Query("offset") int offset);

    @GET("v3/user/statistics")
    RxHelper<Wrapper<Statistic>> getStatistic(@Query("userId") String userId);

    /**
     * 获取用户更新的用户信息
     *
     * @return Http 结果
     */
    @GET("v3/user/newFans")
    RxHelper<Wrapper<List<UserSimple>>> getNewFans();

    /**
     * 获取用户更新的访客信息
     *
     * @return Http 结果
     */
    @GET("v3/user/newVisit")
    RxHelper<Wrapper<NewVisitor>> getNewVisit();

    /**
     * 上传用户访问日志
     */
    @POST("v3/user/visit")
    RxHelper<Wrapper<Object>> uploadVisit(@Body Map<String, String> params);

    /**
     * 删除用户访客信息
     *
     * @param targetId  用户的openId
     * @param timeValue 上次记录的时间点
     */
    @POST("v3/user/visitList/del")
    RxHelper<Wrapper<Object>> delVisitHistory(@Query(value = "targetId") String targetId, @Query(value = "timestamp") long timeValue);

    /**
     * 获取访客列表
     *
     * @param timeValue 上次结束时的时间点
     * @param limit     预期获取数量
     * @return Http 结果
     */
    @GET("v3/user/visitList")
    RxHelper<Wrapper<List<Visitor>>> getVisitList(@Query(value = "userId") String userId, @Query("timeValue") long timeValue, @Query("limits") int limit);


    /**
     * 获取用户topBar信息
     *
     * @return 用户的社交信息
     */
    @GET("v3/user/reply/msgNum")
    RxHelper<Wrapper<UserSocialInfo>> getReplyNum();

    /**
     * 获取用户的消息列表
     */
    @GET("v3/user/reply/list/circle")
    RxHelper<Wrapper<ReplyMsgBean>> getReplyMsg();

    /**
     * 获取学校学院信息
     *
     * @return return a list of academy info
     */
    @GET("v3/academyList")
    RxHelper<Wrapper<List<Academy>>> getAcademy();

    /**
     * Retrofit leaves out any query parameter whose value is null, so a null grade, academy,
     * major, sex or keyword drops that filter. Limit and offset are primitives and are always
     * sent.
     */
    @GET("v3/classmates")
    RxHelper<Wrapper<List<UserComplete>>> getClassmates(@Query("grade") String grade, @Query("academy") String academyId, @Query("major") String majorId, @Query("sex") String sex,
                                                        @Query("keyword") String name, @Query("limits") int limit, @Query("offset") int offset);

    @GET("v3/teachers")
    RxHelper<Wrapper<List<UserComplete>>> getTeacher(@Query("keyword") String keyword, @Query("departId") String departId, @Query("limits") int limit, @Query("offset") int offset);

    @GET("v3/campusMedias")
    RxHelper<Wrapper<List<UserComplete>>> getCampusMedia();

    @GET("v3/tenantList")
    RxHelper<Wrapper<List<TenantInfo>>> getTenantInfo(@Query("tenantId") String tenantId);

    /**
     * Retrofit URL-encodes userId into the path segment.
     */
    @GET("v3/user/conceal/{userId}")
    RxHelper<Wrapper<Object>> checkIsConceal(@Path("userId") String userId);

    @GET
    RxHelper<Wrapper<Object>> requestDynamicUrl(@Url String url);

    /**
     * Reads v3/teachers/mailList and returns DepartVo entries for the given departId.
     */
    @GET("v3/teachers/mailList")
    RxHelper<Wrapper<List<DepartVo>>> getDeportVo(@Query("departId") String departId);

    @GET("v3/posters")
    RxHelper<Wrapper<List<Poster>>> getServiceBanner(@Query("posterId") String posterId);

    /**
     * Shares the v3/circles/discovery path with getCircleList. The same response is decoded as
     * Discover here and as TopCircle there, so a change to that endpoint affects both methods.
     */
    @GET("v3/circles/discovery")
    RxHelper<Wrapper<Discover>> getDiscover();

    /**
     * Sends the same request as getDiscover but reads it into TopCircle. Keep the two paths in
     * step.
     */
    @GET("v3/circles/discovery")
    RxHelper<Wrapper<TopCircle>> getCircleList();

    @GET("v3/circles/serverDisplay")
    RxHelper<Wrapper<ServiceDisplay>> getServiceDisplay();

    //创建/修改自己的信息
    @POST("v3/user/item/update")
    RxHelper<Wrapper<Object>> updateUserInfo(@Body Map<String, String> body);

    /**
     * Body values are Object, not String, so non-string values reach the converter with their own
     * types. redListLike does the same.
     */
    @POST("v3/fresh/publish")
    RxHelper<Wrapper<PublishResult>> publishFresh(@Body Map<String, Object> body);

    /**
     * 发表评论和回复评论
     *
     * @param freshId 评论的参数
     * @return success or exception
     */
    @POST("v3/fresh/comment")
    RxHelper<Wrapper<PublishResult>> commentFresh(@Body Map<String, String> freshId);

    /**
     * 点赞接口
     *
     * @param body 点赞的参数
     * @return success or exception
     */
    @POST("v3/thumbsUp")
    RxHelper<Wrapper<PublishResult>> doLike(@Body Map<String, String> body);


    /**
     * 删除新鲜事
     *
     * @param params 删除的新鲜事参数
     * @return success or exception
     */
    @POST("v3/fresh/delete")
    RxHelper<Wrapper<Object>> deleteFresh(@Body Map<String, String> params);


    @POST("v3/fresh/report")
    RxHelper<Wrapper<Object>> reportFresh(@Body Map<String, String> params);

    @POST("v3/comment/reply")
    RxHelper<Wrapper<PublishResult>> replyComment(@Body Map<String, String> params);


    @POST("v3/collect")
    RxHelper<Wrapper<Object>> collect(@Body Map<String, String> params);

    /**
     * Pages with limits plus a long timeValue instead of an offset.
     */
    @GET("v3/user/collectList")
    RxHelper<Wrapper<List<FreshCollectVo>>> getCollectList(@Query(value = "limits") int limits, @Query(value = "timeValue") long timeValue);


    @POST("v3/user/score/operation")
    RxHelper<Wrapper<CompleteProfileTip>> scoreOperation(@Body Map<String, String> params);

    /**
     * Interface fields are implicitly public static final. These strings are compile-time
     * constants inlined into callers, so changing a value requires recompiling those callers.
     */
    public final static String SCORE_TYPE_LOGIN_IN = "LOGIN_IN";
    public final static String SCORE_TYPE_SAHRE = "SHARE";
    public final static String SCORE_TYPE_COMPLETE_USER_INFO = "COMPLETE_USER_INFO";

    /**
     * Both values travel as query parameters on a POST that has no body.
     */
    @POST("v3/user/conceal")
    RxHelper<Wrapper<Object>> updateConceal(@Query(value = "targetId") String targetId, @Query(value = "toggle") String toggle);

    /**
     * This endpoint takes "limit" and "lastOpTime", unlike the "limits" and "timeValue" pair used
     * elsewhere. The query names must match exactly as written.
     */
    @GET("v3/user/score/records")
    RxHelper<Wrapper<List<RecordDetail>>> getRecords(@Query(value = "limit") int limit, @Query(value = "lastOpTime") long lastOpDate);

    @POST("v3/user/hotList/Like")
    RxHelper<Wrapper<Object>> redListLike(@Body Map<String, Object> params);

    /**
     * Retrofit writes the boolean as "true" or "false".
     */
    @GET("v3/user/hotList")
    RxHelper<Wrapper<UserHotListVo>> getUserHotList(@Query(value = "isYesterday") boolean isYesterday);

    @GET("v3/user/rewardUserList/{userId}")
    RxHelper<Wrapper<List<RewardUserItem>>> getRewardUserList(@Path("userId") String userId, @Query(value = "limits") int limits, @Query(value = "offset") int offset);

    /**
     * Like getFans, this decodes into the campus.mvp UserComplete type.
     */
    @GET("v3/fresh/rewardUserList/{freshId}")
    RxHelper<Wrapper<List<com.belnevia.solrifen.campus.mvp.model.bean.UserComplete>>> getFreshRewardUserList(@Path("freshId") String freshId, @Query(value = "limits") int limits, @Query(value = "offset") int offset);

    /**
     * The id is sent as the topicId query.
     */
    @GET("v3/topic")
    RxHelper<Wrapper<TopicBean>> getTopicBean(@Query("topicId") String tipicId, @Query(value = "limits") int limits, @Query(value = "offset") int offset);

    @POST("v3/reward")
    RxHelper<Wrapper<Object>> reward(@Body Map<String, String> params);

    /**
     * Uses the same limits and timeValue paging as getCollectList. The /top variant takes no
     * paging arguments.
     */
    @GET("v3/circle/freshList/defaultCircle")
    RxHelper<Wrapper<List<FreshItem>>> getFreshList(@Query("limits") int limits, @Query(value = "timeValue") long timeValue);

    @GET("v3/circle/freshList/defaultCircle/top")
    RxHelper<Wrapper<List<FreshItem>>> getTopFreshList();

    @GET("v3/circle/freshList/info/recommend/top")
    RxHelper<Wrapper<List<FreshItem>>> getTopInfoList();

    @GET("v3/circle/freshList/info/recommend")
    RxHelper<Wrapper<List<FreshItem>>> getInfoRecommendList(@Query("limits") int limits, @Query(value = "timeValue") long timeValue);


    @GET("v3/fresh/{id}")
    RxHelper<Wrapper<FreshItem>> getFreshDetail(@Path("id") String freshId);

    @GET("v3/user/focusAndMsg/states")
    RxHelper<Wrapper<MsgNoticeState>> getMsgNoticeState(@Query("userId") String userId);

    /**
     * The MsgNoticeState bean is serialized as the body. Reading the state uses a different path,
     * focusAndMsg/states.
     */
    @POST("v3/user/msg/states")
    RxHelper<Wrapper<Object>> setMsgNoticeState(@Body MsgNoticeState noticeSetState);


    @GET("v3/innerInfo/getInnerInfo")
    RxHelper<Wrapper<List<InnerInfo>>> getInnerInfo(@Query(value = "timeValue") long timeValue);


    /**
     * Sent as a POST with no body, although the method is named like a read.
     */
    @POST("v3/points/userBadge")
    RxHelper<Wrapper<Object>> getUserBadge();

    @GET("v3/points/userCompleteNewbieTask")
    RxHelper<Wrapper<UserNewbieTaskInfo>> getUserNewbieTaskInfo();
}
