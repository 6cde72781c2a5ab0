/*
 * Reads user data with GET requests that always require login. Each method builds a URL with
 * generateBasisUrl and passes it with a flag string to setNetParameter. It then casts load()'s
 * result to a bean, a list of beans or a raw JSON string. The fifth setNetParameter argument is
 * true exactly in the calls whose result is cast to a List. Exceptions are logged in debug mode
 * and give null, except in getFansList and getFocusList, which return an empty list. Paging is by
 * a time value in one method and by an offset of 10 per page from getQueryOffset in the others.
 */
package com.belnevia.solrifen.campus.mvp.model.net;

import android.text.TextUtils;

import com.module.basis.system.net.BaseProtocol;
import com.module.basis.util.log.LogUtil;
import com.belnevia.solrifen.campus.config.HttpUrlManger;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.bean.UserComplete;
import com.belnevia.solrifen.campus.mvp.model.bean.UserSocialInfo;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserBizProtocol extends BaseProtocol {

    /**
     * 是否使用的缓存
     */
    private boolean mUsedCache;

    @Override
    protected boolean needLogin() {
        // Every request of this class requires login, whatever its flag.
        return true;
    }

    @Override
    protected Object parseFromJsonBefore(String json) {
        if (mUsedCache) {

        }
        return null;
    }

    @Override
    protected Object load() {
        Object object = null;
        if (mUsedCache) {

        }
        return object != null ? object : super.load();
    }

    @Override
    protected int getMethod() {
        // Every request of this class uses GET.
        return GET;
    }

    public String getPageFreshList(String userId, long timeValue) {
        String json = null;
        try {
            // Pages by timeValue rather than by offset, with a fixed limit of 10. userId is
            // inserted by String.format without encoding. The raw JSON string is returned, or null
            // on failure.
            setNetParameter(String.format(HttpUrlManger.generateBasisUrl("/v3/user/freshList?userId=%s&limits=10&timeValue=%d"), userId, timeValue)
                    , "/v3/user/freshList?userId=%s&limits=10&timeValue=%d", null, false, false, String.class);
            json = (String) load();

        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }
        return json;
    }

    public List<FreshItem> getUserFreshList(String userId, int indexPage) {
        List<FreshItem> freshList = null;
        try {
            // The offset comes from getQueryOffset, so page 3 requests offset=20 with limits=10.
            // The result is a FreshItem list, or null on failure.
            setNetParameter(String.format(HttpUrlManger.generateBasisUrl("/v3/user/freshList?userId=%s&limits=10&offset=%d"), userId, getQueryOffset(indexPage)),
                    "/v3/user/freshList?userId=%s&limits=10&offset=%d", null, true, true, FreshItem.class);
            freshList = (List<FreshItem>) load();
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }
        return freshList;
    }

    /**
     * Page 1 maps to offset 0, and later pages to (indexPage - 1) * 10. For example, page 2 gives 10
     * and page 3 gives 20.
     */
    private int getQueryOffset(int indexPage) {
        // indexPage 0 gives -10, and the value is not clamped.
        return indexPage == 1 ? 0 : (indexPage - 1) * 10;
    }

    public UserComplete readUserInfo(String userId) {
        UserComplete userComplete = null;
        try {
            // userId is appended to the URL as given, while the flag keeps only the prefix without
            // it.
            setNetParameter(HttpUrlManger.generateBasisUrl("/v3/user/profile?userId=") + userId, "/v3/user/profile?userId=", null, true, false, UserComplete.class);
            userComplete = (UserComplete) load();
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }

        return userComplete;
    }

    public UserSocialInfo readSocialInfo(String userId) {
        UserSocialInfo info = null;
        try {
            setNetParameter(HttpUrlManger.generateBasisUrl("/v3/user/statistics?userId=") + userId, "/v3/user/statistics?userId=", null, true, false, UserSocialInfo.class);
            info = (UserSocialInfo) load();
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }

        return info;
    }

    public UserSocialInfo getFansNum() {
        UserSocialInfo userSocialInfo = null;
        try {
            // No parameters are sent. The parsed UserSocialInfo is returned, or null on failure.
            setNetParameter(HttpUrlManger.generateBasisUrl("/v3/user/newFansCount"), "/v3/user/newFansCount", null, true, false, UserSocialInfo.class);
            userSocialInfo = (UserSocialInfo) load();
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }

        return userSocialInfo;
    }

    public List<UserComplete> getNewFansList() {
        List<UserComplete> list = null;
        try {
            // Returns a UserComplete list, or null when the request or cast fails.
            setNetParameter(HttpUrlManger.generateBasisUrl("/v3/user/newFans"), "/v3/user/newFans", null, true, true, UserComplete.class);
            list = (List<UserComplete>) load();
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }

        return list;
    }

    public List<UserComplete> getFansList(String userId, int limits, int offset) {
        List<UserComplete> list = null;

        try {
            // limits and offset are sent as decimal strings. The result is never null, since both
            // a null list and any exception become a new empty ArrayList.
            Map<String, String> params = new HashMap<>(4);

            params.put("userId", userId);
            params.put("limits", limits + "");
            params.put("offset", offset + "");

            setNetParameter(HttpUrlManger.generateBasisUrl("/v3/user/fans"), "/v3/user/fans", params, true, true, UserComplete.class);
            list = (List<UserComplete>) load();
            if (list == null) {
                list = new ArrayList<>();
            }
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
            list = new ArrayList<>();
        }

        return list;
    }

    public List<UserComplete> getFocusList(String userId, int limits, int offset, String keyWords) {
        List<UserComplete> list = null;

        try {
            Map<String, String> params = new HashMap<>(4);

            params.put("userId", userId);
            params.put("limits", limits + "");
            params.put("offset", offset + "");
            // keyWords is added as given, including null, which HashMap accepts.
            params.put("keywords", keyWords);

            setNetParameter(HttpUrlManger.generateBasisUrl("/v3/user/followees"), "/v3/user/followees", params, true, true, UserComplete.class);
            list = (List<UserComplete>) load();
            if (list == null) {
                list = new ArrayList<>();
            }
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
            list = new ArrayList<>();
        }

        return list;
    }

    public UserSocialInfo getReplyMsgNum() {
        UserSocialInfo userSocialInfo = null;
        try {
            setNetParameter(HttpUrlManger.generateBasisUrl("/v3/user/reply/msgNum"), "/v3/user/reply/msgNum", null, true, false, UserSocialInfo.class);
            userSocialInfo = (UserSocialInfo) load();
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }

        return userSocialInfo;
    }

    public List<UserComplete> getUserFollowOrFansList(String userId, boolean isFollow, int indexPage) {
        List<UserComplete> list = null;
        try {
            // isFollow chooses the followees path or the fans path, with 10 per page, so page 2
            // gives offset=10. userId is inserted without encoding.
            setNetParameter(String.format(HttpUrlManger.generateBasisUrl(isFollow ? "/v3/user/followees?userId=%s&limits=10&offset=%d" : "/v3/user/fans?userId=%s&limits=10&offset=%d")
                    , userId, getQueryOffset(indexPage)), "/v3/user/freshList?userId=%s&limits=10&offset=%d", null, true, true, UserComplete.class);
            list = (List<UserComplete>) load();
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }
        return list;
    }

    /**
     * 搜索校友
     */
    public List<UserComplete> searchSchoolmate(String grade, String academy, String major, String sex, String keyword) {
        List<UserComplete> userCompleteList = null;
        try {
            // Null or empty filters become "" so that String.format does not write the text null
            // into the URL. Only keyword is URL-encoded, as UTF-8, so "a b" is sent as a+b. The
            // other filters go in as given.
            grade = TextUtils.isEmpty(grade) ? "" : grade;
            academy = TextUtils.isEmpty(academy) ? "" : academy;
            major = TextUtils.isEmpty(major) ? "" : major;
            sex = TextUtils.isEmpty(sex) ? "" : sex;
            keyword = TextUtils.isEmpty(keyword) ? "" : URLEncoder.encode(keyword, "UTF-8");

            setNetParameter(String.format(HttpUrlManger.generateBasisUrl("/v3/classmates?grade=%s&academy=%s&major=%s&sex=%s&keyword=%s"), grade, academy, major, sex, keyword)
                    , "/v3/user/freshList?userId=%s&limits=10&offset=%d", null, true, true, UserComplete.class);

            userCompleteList = (List<UserComplete>) load();

        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }
        return userCompleteList;
    }

    /**
     * 批量查询用户信息
     */
    public List<UserComplete> batchGetUserInfo(String userIds) {
        List<UserComplete> list = null;
        try {
            // userIds is inserted into the query unchanged, so the caller must pass it already
            // joined and encoded.
            setNetParameter(String.format(HttpUrlManger.generateBasisUrl("/v3/user/profiles/userId?userIds=%s"), userIds), "/v3/user/profiles/userId?userIds=%s", null, true, true, UserComplete.class);
            list = (List<UserComplete>) load();
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.e(e.getMessage(), e);
            }
        }

        return list;
    }
}
