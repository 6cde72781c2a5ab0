/*
 * Wraps campus-circle endpoints in request methods that each return a parsed bean, a list of
 * beans, a string or a success flag. Every request method follows the same sequence on base-class
 * state: setNetParameter takes the full URL, the unformatted path template, optional form params,
 * two flags and a result class; an optional needCache call follows; then load() runs the request.
 * getMethod and parseFromJsonBefore choose the HTTP method and a fixed result by comparing
 * mCurrentNetFlag against literal templates, the same strings passed as setNetParameter's second
 * argument here. Each request method catches any exception, logs it only in debug mode and returns
 * null, false or an empty string, so callers must treat those as failure.
 */
package com.belnevia.solrifen.campus.mvp.model.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.module.basis.system.net.BaseProtocol;
import com.module.basis.util.log.LogUtil;
import com.belnevia.solrifen.campus.activity.chooseSchool.CollegeInfo;
import com.belnevia.solrifen.campus.cache.DataCacheKeyEnum;
import com.belnevia.solrifen.campus.config.HttpUrlManger;
import com.belnevia.solrifen.campus.manager.PublishFreshItem;
import com.belnevia.solrifen.campus.mvp.model.bean.Circle;
import com.belnevia.solrifen.campus.mvp.model.bean.Comment;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.bean.Poster;
import com.belnevia.solrifen.campus.mvp.model.bean.TopCircle;
import com.belnevia.solrifen.campus.mvp.model.bean.UserComplete;
import com.belnevia.solrifen.user.bean.ReplyBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * BizProtocol.java
 * 作用:业务逻辑协议类: 直接请求服务器返回bean对象
 */
public class BizProtocol extends BaseProtocol {
    /**
     * Carries no fields of its own; the request settings live in the base class and are supplied
     * by each public method through setNetParameter.
     */
    public BizProtocol() {
    }

    @Override
    protected int getMethod() {
        // The comparison is against the unformatted template, with its %s, %d and :freshId
        // placeholders, not against the final URL. So a new endpoint's template must be added here
        // exactly as it is passed to setNetParameter, or it falls through to the base class
        // method. "/v3/circles/discovery" serves both getFindCircleList and
        // getDiscoveryCircleList.
        if (mCurrentNetFlag.equals("/v3/circle/freshList?circleId=%s&limits=10&timeValue=%d")
                || mCurrentNetFlag.equals("/v3/circle/freshList?circleId=%s&limits=10&newestTimeValue=%d")
                || mCurrentNetFlag.equals("/v3/circles/discovery")
                || mCurrentNetFlag.equals("/v3/circles/home")
                || mCurrentNetFlag.equals("/v3/circles/homeDisplay")
                || mCurrentNetFlag.equals("/v3/circle/notice?circleId=%s&requestType=%s")
                || mCurrentNetFlag.equals("/v3/college/list")
                || mCurrentNetFlag.equals("/v3/user/recommendUser")
                || mCurrentNetFlag.equals("/v3/fresh/")
                || mCurrentNetFlag.equals("/v3/circle/")
                || mCurrentNetFlag.equals("/v3/posters")
                || mCurrentNetFlag.equals("/v3/circle/freshList/info/recommend/top")
                || mCurrentNetFlag.equals("/v3/circle/freshList/info/recommend?limits=10&timeValue=%d")
                || mCurrentNetFlag.equals("/v3/circle/freshList/info/recommend?limits=10&newestTimeValue=%d")
                || mCurrentNetFlag.equals("/v3/circle/freshList/defaultCircle?limits=10&timeValue=%d")
                || mCurrentNetFlag.equals("/v3/circles/serverDisplay")
                || mCurrentNetFlag.equals("/v3/fresh/commentList/:freshId/new")
                || mCurrentNetFlag.equals("/v3/circle/freshList/defaultCircle/top")
                || mCurrentNetFlag.equals("/v3/circles/discovery")
                || mCurrentNetFlag.equals("/v3/circles/publish")
                || mCurrentNetFlag.equals("/v3/fresh/likeUserList/:freshId?limits=20&offset=%d")
                || mCurrentNetFlag.equals("/v3/fresh/commentList/:freshId?limits=%d&newestTimeValue=%d")
                || mCurrentNetFlag.equals("/v3/fresh/commentList/info/:freshId?limits=%d&timeValue=%d")
                || mCurrentNetFlag.equals("/v3/fresh/commentList/:freshId/hot")
                || mCurrentNetFlag.equals("/v3/user/reply/list?limits=20&timeValue=%d")) {
            // Every template in the first group gets GET. The remaining listed templates get UPLOAD, and
            // anything unlisted gets the base class value.
            return GET;
        } else if (mCurrentNetFlag.equals("/v3/fresh/publish")
                || mCurrentNetFlag.equals("/v3/thumbsUp")
                || mCurrentNetFlag.equals("/v3/user/batchFocus")
                || mCurrentNetFlag.equals("/v3/user/focus")
                || mCurrentNetFlag.equals("/v3/fresh/delete")
                || mCurrentNetFlag.equals("/v3/circle/freshItem/get")
                || mCurrentNetFlag.equals("/v3/comment/delete")) {
            // Covers publish, like, batch focus, focus, delete fresh item, read-count lookup and
            // delete comment. Every caller of these seven templates sends a request body through
            // load(null, body, false).
            return UPLOAD;
        }
        // Every template that a method in this class passes to setNetParameter appears in one of
        // the two groups above.
        return super.getMethod();
    }


    @Override
    protected boolean needLogin() {
        // Answers true for every template, with no per-endpoint exception.
        return true;
    }

    @Override
    protected Object parseFromJsonBefore(String json) {
        // The json argument is never read; the answer depends only on the current template.
        switch (mCurrentNetFlag) {  //单独处理
            case "/v3/thumbsUp":
            case "/v3/fresh/delete":
            case "/v3/user/batchFocus":
            case "/v3/user/focus":
                // These four templates are exactly the ones whose callers cast load()'s result to
                // boolean: likeFresh, deleteFresh, oneKeyLinkUser and focus. Comment deletion and
                // publishing are not listed and keep their own result handling.
                return true;/* 返回接口调用成功标志 */
            default:
                // Null for every other template, including the three other UPLOAD ones.
                return null;
        }
    }

    /**
     * 某个圈子新鲜事接口
     *
     * @param circleId  圈子id
     * @param timeValue 向后加载时传此参数
     * @return
     */
    public List<FreshItem> getSingleFreshList(String circleId, long timeValue) {
        // Stays null if setNetParameter, load() or the cast throws, so callers cannot tell a
        // failure from a null load() result.
        List<FreshItem> freshItems = null;
        try {
            // String.format runs on the already prefixed URL, with circleId filling %s and
            // timeValue filling %d; a null circleId becomes the text "null". Throughout this
            // class, the fourth flag is true whenever a bean class is given, and the fifth is true
            // whenever the result is cast to a List.
            setNetParameter(String.format(HttpUrlManger.generateBasisUrl("/v3/circle/freshList?circleId=%s&limits=10&timeValue=%d"), circleId, timeValue),
                    "/v3/circle/freshList?circleId=%s&limits=10&timeValue=%d", null, true, true, FreshItem.class);
            // The cast checks only that the object is a List; element types are not verified, so a
            // wrong element type shows up later as a ClassCastException in the caller.
            freshItems = (List<FreshItem>) load();
        } catch (Exception e) {
            // Exceptions are swallowed here; outside debug mode nothing is logged.
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }
        return freshItems;
    }


    /**
     * 某个圈子新鲜事接口 下拉刷新
     *
     * @param circleId  圈子id
     * @param timeValue 最新的时间值
     * @return
     */
    public List<FreshItem> getSingleFreshListPull(String circleId, long timeValue) {
        List<FreshItem> freshItems = null;
        try {
            // Differs from getSingleFreshList only in the query key, newestTimeValue instead of
            // timeValue; both ask for 10 items.
            setNetParameter(String.format(HttpUrlManger.generateBasisUrl("/v3/circle/freshList?circleId=%s&limits=10&newestTimeValue=%d"), circleId, timeValue),
                    "/v3/circle/freshList?circleId=%s&limits=10&newestTimeValue=%d", null, true, true, FreshItem.class);
            freshItems = (List<FreshItem>) load();
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }
        return freshItems;
    }

    /**
     * 解析分页时 查询参数
     *
     * @param indexPage
     * @return
     */
    private int getQueryOffset(int indexPage) {
        // Page 1 maps to offset 0, and any other page maps to page*10+1. So page 2 gives 21, page
        // 3 gives 31, page 0 gives 1, and a negative page gives a negative offset.
        return indexPage == 1 ? 0 : indexPage * 10 + 1;
    }


    /**
     * 发现圈子列表
     *
     * @return Circle
     */
    public List<Circle> getFindCircleList() {
        List<Circle> circleList = null;
        try {
            // Same endpoint as getDiscoveryCircleList, but read as a list of Circle with no
            // needCache call.
            setNetParameter(HttpUrlManger.generateBasisUrl("/v3/circles/discovery"),
                    "/v3/circles/discovery", null, true, true, Circle.class);
            circleList = (List<Circle>) load();
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }
        return circleList;
    }

    /**
     * 分页:获取回复列表
     * 要查询的指定时间时间值; 用做分页查询数据
     *
     * @return List<ReplyBean>
     */
    public List<ReplyBean> getReplyList(long timeValue) {
        List<ReplyBean> replyBeans = null;
        try {
            // Page size is fixed at 20 in the template, and timeValue fills the only %d.
            setNetParameter(String.format(HttpUrlManger.generateBasisUrl("/v3/user/reply/list?limits=20&timeValue=%d"),
                    timeValue), "/v3/user/reply/list?limits=20&timeValue=%d", null, true, true, ReplyBean.class);
            replyBeans = (List<ReplyBean>) load();
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }
        return replyBeans;
    }

    /**
     * 获取首页圈子列表接口
     *
     * @param useCache 是否只读取缓存数据
     * @return String
     */
    public String getHomeCircleList(boolean useCache) {
        String json = null;
        try {
            // String.class with both flags false; load()'s result is cast to String rather than to
            // beans.
            setNetParameter(HttpUrlManger.generateBasisUrl("/v3/circles/homeDisplay"),
                    "/v3/circles/homeDisplay", null, false, false, String.class);
            // needCache comes after setNetParameter, as it does in getDiscoveryCircleList and
            // readCityInfo. The caller's useCache is passed straight through as the second flag,
            // and the key comes from DataCacheKeyEnum.home_circle.
            needCache(true, useCache, DataCacheKeyEnum.convert2DataCacheKey(DataCacheKeyEnum.home_circle));
            json = (String) load();
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }
        return json;
    }

    /**
     * 获取首页海报列表
     *
     * @param posterId 阅读海报ID
     * @return List
     */
    public List<Poster> getHomePoster(String posterId) {
        List<Poster> posters = null;
        try {
            // posterId goes into the params map rather than into the URL. A null posterId is
            // stored as a null value, which HashMap allows.
            Map<String, String> params = new HashMap<String, String>();
            params.put("posterId", posterId);
            // The only list request in this class that hands a non-null params map to
            // setNetParameter.
            setNetParameter(HttpUrlManger.generateBasisUrl("/v3/posters"),
                    "/v3/posters", params, true, true, Poster.class);
            posters = (List<Poster>) load();
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }
        return posters;
    }

    /**
     * 发现页面获取顶部新鲜事
     *
     * @return
     */
    public List<FreshItem> getTopFreshList() {
        List<FreshItem> freshItems = null;
        try {
            // No parameters or paging; the reply is read as FreshItem beans, like the paged
            // recommend lists.
            setNetParameter(HttpUrlManger.generateBasisUrl("/v3/circle/freshList/info/recommend/top"),
                    "/v3/circle/freshList/info/recommend/top", null, true, true, FreshItem.class);
            freshItems = (List<FreshItem>) load();
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }
        return freshItems;
    }

    /**
     * @param timeValue 时间戳
     * @return
     */
    public List<FreshItem> getFreshList(long timeValue) {
        List<FreshItem> freshItems = null;
        try {
            // Recommend feed, 10 items per request, paged by timeValue. getFreshListPull is the
            // newestTimeValue counterpart.
            setNetParameter(String.format(HttpUrlManger.generateBasisUrl("/v3/circle/freshList/info/recommend?limits=10&timeValue=%d"),
                    timeValue), "/v3/circle/freshList/info/recommend?limits=10&timeValue=%d", null, true, true, FreshItem.class);
            freshItems = (List<FreshItem>) load();
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }
        return freshItems;
    }

    /**
     * 首页下拉刷新数据
     *
     * @param timeValue 最新的时间戳
     * @return
     */
    public List<FreshItem> getFreshListPull(long timeValue) {
        List<FreshItem> freshItems = null;
        try {
            // Example: timeValue 500 gives a URL ending recommend?limits=10&newestTimeValue=500.
            setNetParameter(String.format(HttpUrlManger.generateBasisUrl("/v3/circle/freshList/info/recommend?limits=10&newestTimeValue=%d"),
                    timeValue), "/v3/circle/freshList/info/recommend?limits=10&newestTimeValue=%d", null, true, true, FreshItem.class);
            freshItems = (List<FreshItem>) load();
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }
        return freshItems;
    }

    /**
     * 查新鲜事阅读数
     *
     * @param freshids 新鲜事ID
     * @return
     */
    public String getReadNum(String freshids) {
        String json = null;
        try {
            // The URL carries no id. The fresh item ids go only in the request body, and the reply
            // is cast to String.
            setNetParameter(HttpUrlManger.generateBasisUrl("/v3/circle/freshItem/get"),
                    "/v3/circle/freshItem/get", null, false, false, String.class);
            // The three-argument load sends freshids as the raw body, unchanged. params passed to
            // setNetParameter is null, so the body is the only place the ids appear in this
            // request.
            json = (String) load(null, freshids, false);
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }
        return json;
    }

    /**
     * 获取最新评论列表
     *
     * @param freshId 新鲜事ID
     * @return
     */
    public List<Comment> getCommentListNew(String freshId) {
        List<Comment> comments = null;
        try {
            // replace substitutes the literal :freshId after the base URL is built, while the
            // stored template keeps the placeholder so getMethod can match it. Example: freshId
            // "42" gives a URL ending /v3/fresh/commentList/42/new. A null freshId makes
            // String.replace throw NullPointerException, and the catch turns that into null.
            setNetParameter(HttpUrlManger.generateBasisUrl("/v3/fresh/commentList/:freshId/new").replace(":freshId", freshId),
                    "/v3/fresh/commentList/:freshId/new", null, true, true, Comment.class);
            comments = (List<Comment>) load();
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }
        return comments;
    }

    /**
     * 获取点赞列表
     *
     * @param freshId    新鲜事ID
     * @param queryIndex 偏移量, 每次请求20条
     * @return
     */
    public List<UserComplete> getLikeUserList(String freshId, int queryIndex) {
        List<UserComplete> likeUsers = null;
        try {
            // replace runs before String.format, so the freshId text becomes part of the format
            // string; queryIndex then fills offset=%d, with 20 items per request. Example: freshId
            // "7" and queryIndex 40 give a URL ending likeUserList/7?limits=20&offset=40.
            setNetParameter(String.format(HttpUrlManger.generateBasisUrl("/v3/fresh/likeUserList/:freshId?limits=20&offset=%d")
                    .replace(":freshId", freshId), queryIndex), "/v3/fresh/likeUserList/:freshId?limits=20&offset=%d", null, true, true, UserComplete.class);
            likeUsers = (List<UserComplete>) load();
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }
        return likeUsers;
    }


/*=========================== 快讯相关的接口调用 ==========================*/

    /**
     * 获取评论列表
     *
     * @param freshId   快讯的Id
     * @param giveRows  每次返回多少行
     * @param timeValue 时间值
     * @return
     */
    public List<Comment> getCommentList(String freshId, int giveRows, long timeValue) {
        List<Comment> comments = null;
        try {
            // The two %d slots are filled in order: giveRows sets limits and timeValue sets
            // newestTimeValue. Example: 10 and 1000 give ?limits=10&newestTimeValue=1000.
            setNetParameter(String.format(HttpUrlManger.generateBasisUrl("/v3/fresh/commentList/:freshId?limits=%d&newestTimeValue=%d")
                    .replace(":freshId", freshId), giveRows, timeValue), "/v3/fresh/commentList/:freshId?limits=%d&newestTimeValue=%d",
                    null, true, true, Comment.class);
            comments = (List<Comment>) load();
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }
        return comments;
    }

    /**
     * 获取快讯的评论
     *
     * @param freshId   快讯的Id
     * @param giveRows  每次返回多少行
     * @param timeValue 时间值
     * @return
     */
    public List<Comment> getConsultCommentList(String freshId, int giveRows, long timeValue) {
        List<Comment> comments = null;
        try {
            // Differs from getCommentList in the /info/ path segment and in querying by timeValue
            // instead of newestTimeValue; the argument order is the same.
            setNetParameter(String.format(HttpUrlManger.generateBasisUrl("/v3/fresh/commentList/info/:freshId?limits=%d&timeValue=%d")
                    .replace(":freshId", freshId), giveRows, timeValue), "/v3/fresh/commentList/info/:freshId?limits=%d&timeValue=%d",
                    null, true, true, Comment.class);
            comments = (List<Comment>) load();
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }
        return comments;
    }

    /**
     * 获取快讯的热门评论
     *
     * @param freshId 快讯的Id
     * @return
     */
    public List<Comment> getConsultHotCommentList(String freshId) {
        List<Comment> comments = null;
        try {
            // The hot list takes no limits or time parameters, so it has no paging.
            setNetParameter((HttpUrlManger.generateBasisUrl("/v3/fresh/commentList/:freshId/hot")
                    .replace(":freshId", freshId)), "/v3/fresh/commentList/:freshId/hot",
                    null, true, true, Comment.class);
            comments = (List<Comment>) load();
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }
        return comments;
    }

    /**
     * 班级圈新鲜事列表
     *
     * @param timeValue 查询指定时间之前的数据
     * @return
     */
    public List<FreshItem> getClassmateCircleList(long timeValue) {
        List<FreshItem> freshItems = null;
        try {
            // Default-circle feed, 10 items per request, paged by timeValue.
            // getClassmateTopCircleList fetches the /top list separately.
            setNetParameter(String.format(HttpUrlManger.generateBasisUrl("/v3/circle/freshList/defaultCircle?limits=10&timeValue=%d"), timeValue),
                    "/v3/circle/freshList/defaultCircle?limits=10&timeValue=%d", null, true, true, FreshItem.class);
            freshItems = (List<FreshItem>) load();
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }
        return freshItems;
    }


    /**
     * 班级圈顶部新鲜事接口
     *
     * @return
     */
    public List<FreshItem> getClassmateTopCircleList() {
        List<FreshItem> freshItems = null;
        try {
            // No parameters; uses the same GET handling and list parsing as the paged feed.
            setNetParameter(HttpUrlManger.generateBasisUrl("/v3/circle/freshList/defaultCircle/top"),
                    "/v3/circle/freshList/defaultCircle/top", null, true, true, FreshItem.class);
            freshItems = (List<FreshItem>) load();
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }
        return freshItems;
    }

    /**
     * 获取圈子公告
     *
     * @param circleId    圈子id
     * @param requestType 请求类型
     * @return
     */
    public String getNotice(String circleId, String requestType) {
        try {
            // The result class is null, so the result is used below only through toString.
            setNetParameter(String.format(HttpUrlManger.generateBasisUrl("/v3/circle/notice?circleId=%s&requestType=%s"), circleId, requestType),
                    "/v3/circle/notice?circleId=%s&requestType=%s", null, false, false, null);
            Object result = load();
            if (result != null) {
                // Parses the reply with org.json and reads circleNotice. optString yields an empty
                // string when the key is missing, so a reply without a notice returns "" rather
                // than null. A JSONException from malformed text is caught below.
                return new JSONObject(result.toString()).optString("circleNotice");
            }
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }
        // Null covers both a null load() result and any exception.
        return null;
    }

    /**
     * 返回发现页面Adapter实体
     *
     * @param useCache 是否只读取缓存数据
     * @return
     */
    public TopCircle getDiscoveryCircleList(boolean useCache) {
        TopCircle topCircle = null;
        try {
            // Fourth flag true with a bean class and fifth flag false, because the reply is cast
            // to a single TopCircle rather than a list.
            setNetParameter(HttpUrlManger.generateBasisUrl("/v3/circles/discovery"),
                    "/v3/circles/discovery", null, true, false, TopCircle.class);
            // Cached under DataCacheKeyEnum.discover_circle, with the caller's useCache as the
            // second flag.
            needCache(true, useCache, DataCacheKeyEnum.convert2DataCacheKey(DataCacheKeyEnum.discover_circle));
            topCircle = (TopCircle) load();
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }
        return topCircle;
    }

    /**
     * 发布新鲜事接口
     * <p>
     * "content": 新鲜事内容 "circleId": 发布的新鲜事所属圈子Id
     * "imgUrls": 使用逗号隔开 "customRes": 自定义字段信息 "smallVideoUrl": 视频地址
     * "atUsers": 使用逗号隔开
     *
     * @param uploadItem
     * @return
     */
    public String publishFresh(PublishFreshItem uploadItem) {
        String json = null;
        try {

            Map params = new HashMap<>(7);
            params.put("content", uploadItem.content);
            params.put("circleId", uploadItem.circleId);
            params.put("taskId", uploadItem.getTaskId());
            params.put("imgUrls", TextUtils.isEmpty(uploadItem.imgUrls) ? "" : uploadItem.imgUrls);
            params.put("customRes", uploadItem.customRes);
            params.put("smallVideoUrl", uploadItem.smallVideoUrl);
            params.put("atUsers", uploadItem.atUsers);
            setNetParameter(HttpUrlManger.generateBasisUrl("/v3/fresh/publish"),
                    "/v3/fresh/publish", null, false, false, null);
            // The body is the fastjson serialization of the whole PublishFreshItem object.
            Object object = load(null, JSON.toJSONString(uploadItem), false);
            // A non-null result is returned as its toString. json is still null at this point, so
            // a null result or an exception returns null.
            if (object != null) {
                return object.toString();
            }
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }
        return json;
    }

    /**
     * 获取新鲜事详情接口
     *
     * @param freshId 新鲜事id
     * @return
     */
    public FreshItem getFreshDetail(String freshId) {
        FreshItem detail = null;
        try {
            // The id is appended to the URL, while the stored template is the bare prefix
            // "/v3/fresh/", which getMethod matches as GET. Example: freshId "15" gives a URL
            // ending /v3/fresh/15; a null id becomes "null" in the path.
            setNetParameter(HttpUrlManger.generateBasisUrl("/v3/fresh/" + freshId),
                    "/v3/fresh/", null, true, false, FreshItem.class);
            detail = (FreshItem) load();
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }
        return detail;
    }

    /**
     * 发布时 查询发布至哪个圈子的接口
     *
     * @return
     */
    public List<Circle> getPublishCircleList() {
        List<Circle> circleList = null;
        try {
            // List of Circle offered for publishing, read without needCache.
            setNetParameter(HttpUrlManger.generateBasisUrl("/v3/circles/publish"),
                    "/v3/circles/publish", null, true, true, Circle.class);
            circleList = (List<Circle>) load();
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }
        return circleList;
    }


    /**
     * 点赞 or 取消点赞
     *
     * @param optionType 点赞开关
     * @param passId     新鲜事id
     * @return true:成功 false:没成功(网络 or 服务器)
     */
    public boolean likeFresh(String optionType, String passId) {
        boolean result;
        try {
            Map<String, String> params = new HashMap<String, String>(2);
            params.put("toggle", optionType);
            params.put("id", passId);
            // The same params map goes to setNetParameter and is serialized as the body, giving a
            // JSON object with toggle and id keys.
            setNetParameter(HttpUrlManger.generateBasisUrl("/v3/thumbsUp"),
                    "/v3/thumbsUp", params, false, false, null);
            Object object = load(null, JSON.toJSONString(params), false);
            // Unboxing a null result throws NullPointerException, and a non-Boolean result throws
            // ClassCastException. Both land in the catch, which assigns false, so result is
            // assigned on every path.
            result = (boolean) object;
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
            result = false;
        }
        return result;
    }

    /**
     * 删除指定新鲜事
     *
     * @param passId 新鲜事id
     * @return true:成功 false:没成功(网络 or 服务器)
     */
    public boolean deleteFresh(String passId) {
        // Starts false, so any exception before the cast leaves the method returning false.
        boolean result = false;
        try {
            Map<String, String> params = new HashMap<String, String>(2);
            params.put("freshId", passId);
            setNetParameter(HttpUrlManger.generateBasisUrl("/v3/fresh/delete"),
                    "/v3/fresh/delete", params, false, false, null);
            Object object = load(null, JSON.toJSONString(params), false);
            // As in likeFresh, a null or non-Boolean result throws inside the try and the method
            // returns false.
            result = (boolean) object;
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }
        return result;
    }

    /**
     * 删除评论
     *
     * @param commentId
     * @return
     */
    public String deleteComment(String commentId) {
        // Starts as an empty string, so an exception returns "". A null load() result casts to
        // null and is returned as null.
        String result = "";
        try {
            Map<String, String> params = new HashMap<String, String>(2);
            params.put("commentId", commentId);
            // Unlike the other delete call, this template is not handled by parseFromJsonBefore
            // and asks for String.class, so the result is cast to String rather than to boolean.
            setNetParameter(HttpUrlManger.generateBasisUrl("/v3/comment/delete"),
                    "/v3/comment/delete", params, false, false, String.class);
            result = (String) load(null, JSON.toJSONString(params), false);
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }
        return result;
    }

    /*========================== 发现联动 =========================*/

    /**
     * 返回城市的学校数据
     *
     * @return 学校数据
     */
    public List<CollegeInfo> readCityInfo() {
        List<CollegeInfo> schools = null;
        try {
            setNetParameter(HttpUrlManger.generateBasisUrl("/v3/college/list"),
                    "/v3/college/list", null, true, true, CollegeInfo.class);
            // The second needCache flag is fixed at true here, whereas getHomeCircleList and
            // getDiscoveryCircleList take it from their caller. The key is
            // DataCacheKeyEnum.city_school.
            needCache(true, true, DataCacheKeyEnum.convert2DataCacheKey(DataCacheKeyEnum.city_school));//缓存数据
            schools = (List<CollegeInfo>) load();
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }

        return schools;

    }


    /**
     * 首次登录时推荐的好友
     *
     * @return
     */
    public List<UserComplete> firstRecommendUser() {
        List<UserComplete> users = null;
        try {
            // No parameters and no needCache call; the reply is read as a list of UserComplete.
            setNetParameter(HttpUrlManger.generateBasisUrl("/v3/user/recommendUser"),
                    "/v3/user/recommendUser", null, true, true, UserComplete.class);
            users = (List<UserComplete>) load();
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }
        return users;
    }

    /**
     * 一键联动请求
     *
     * @param userIds
     * @return
     */
    public boolean oneKeyLinkUser(String userIds) {
        boolean isSuccess = false;
        try {
            Map<String, String> params = new HashMap<String, String>(2);
            // The whole userIds string goes under the single key userId; its format is whatever
            // the caller built.
            params.put("userId", userIds);
            setNetParameter(HttpUrlManger.generateBasisUrl("/v3/user/batchFocus"),
                    "/v3/user/batchFocus", params, false, false, null);
            // The body is the serialized map, a JSON object with one userId key.
            Object object = load(null, JSON.toJSONString(params), false);
            // isSuccess holds the cast result of load() directly. It stays false when anything in the
            // try block throws.
            isSuccess = (boolean) object;
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }
        return isSuccess;
    }


    /**
     * 用户联动
     *
     * @param userId 联动的用户id
     * @param sign   联动标签
     * @return
     */
    public boolean focus(String sign, String userId) {
        boolean isSuccess = false;
        try {
            Map<String, String> params = new HashMap<String, String>(2);
            params.put("userId", userId);
            // The first parameter, sign, becomes toggle and the second, userId, becomes userId.
            // Callers must follow the declaration order (sign, userId), which is the reverse of
            // the Javadoc's order.
            params.put("toggle", sign);
            setNetParameter(HttpUrlManger.generateBasisUrl("/v3/user/focus"),
                    "/v3/user/focus", params, false, false, null);
            Object object = load(null, JSON.toJSONString(params), false);
            // A null or non-Boolean result throws here, and the method returns the initial false.
            isSuccess = (boolean) object;
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }
        return isSuccess;
    }

    public String getServerDispaly() {
        String str = null;
        try {
            // Both flags false with String.class and no needCache call; the result is cast
            // straight to String.
            setNetParameter(HttpUrlManger.generateBasisUrl("/v3/circles/serverDisplay"),
                    "/v3/circles/serverDisplay", null, false, false, String.class);
            str = (String) load();
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }
        return str;
    }

    public Circle getCicleById(String id) {
        Circle circle = null;
        try {
            // Same pattern as getFreshDetail: the id is appended to the URL while the template
            // stays "/v3/circle/" for getMethod. The reply is one Circle, so the fifth flag is
            // false.
            setNetParameter(HttpUrlManger.generateBasisUrl("/v3/circle/" + id),
                    "/v3/circle/", null, true, false, Circle.class);
            circle = (Circle) load();
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }
        return circle;
    }

}
