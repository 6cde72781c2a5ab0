/*
 * Defines the fixed set of tracking events, each pairing a constant with the action string that is
 * actually sent to SensorsDataAPI. Callers pick a constant and pass getActionName() to
 * ShenCeHelper.track, as ShenCeHelper.signInSimpleClick does with SIGN_IN_SIMPLE_CLICK. The
 * string, not the constant name, is what reaches the analytics backend. Changing a string
 * therefore changes the event recorded in reports, while renaming a constant does not.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

/**
 * Action strings follow no single pattern, so they cannot be derived from constant names. For
 * example, CLICK_START_UP sends "click_startup", VIEW_JOB_DETAIL sends "viewJobDetail" without a
 * "click_" prefix, and SEND_VIDEO uses "send_video". Always look up the string given in each
 * constant's constructor argument.
 */
public enum  ShenCeEvent {
    /**
     * 登录按钮点击
     */
    CLICK_LOGIN_BUTTON("click_login"),
    /**
     * 选择学校
     */
    CLICK_SELECT_SCHOOL("click_selectSchool"),
    /**
     * 首页导航栏点击
     */
    CLICK_HOME("click_home"),
    /**
     * 服务导航栏点击
     */
    CLICK_SERVICE("click_service"),
    /**
     * 消息导航栏点击
     */
    CLICK_MSG("click_msg"),
    /**
     * 我的导航栏点击
     */
    CLICK_MINE("click_mine"),
    /**
     * 切换资讯频道
     */
    CHANGE_CHANNEL("click_changeChannel"),
    /**
     * 查看资讯详情
     */
    VIEW_INFO_DETAIL("click_viewInfoDetail"),
    /**
     * 点击首页广告
     */
    CLICK_ADV_BANNER("click_advBanner"),
    /**
     * 查看首页课程
     */
    CLICK_COURSE("click_course"),
    /**
     * 点击首页快捷入口应用
     */
    CLICK_APP("click_app"),
    /**
     * 查看消息中心消息详情
     */
    VIEW_NOTICE_DETAIL("click_viewNoticeDetail"),
    /**
     * 进入服务导航栏校园圈
     */
    CLICK_GROUPS("click_groups"),
    /**
     * 点击快捷入口
     */
    CLICK_QUICK_ENTRY("click_quickEntry"),
    /**
     * 点击部件中快捷菜单
     */
    CLICK_SELECT_QUICK_MENU("click_selectQuickMenu"),
    /**
     * 点赞资讯
     */
    CLICK_LICK_INFORMATION("click_likeNews"),
    /**
     * 点赞动态
     */
    CLICK_THUMB_UP("click_thumbUp"),
    /**
     * 分享频道
     */
    CLICK_SHARE_CHANNEL("click_shareChannel"),
    /**
     * 评论资讯
     */
    CLICK_COMMENT_INFORMATION("click_commentNews"),
    /**
     * 评论动态
     */
    CLICK_COMMENT_FRESH("click_commentFresh"),
    /**
     * 发送评论
     */
    CLICK_SEND_COMMENT("click_sendComment"),
    /**
     * 点击我的菜单
     */
    CLICK_MY_MENU("click_myMenu"),
    /**
     * 联系我们
     */
    CLICK_CONTACT_US("click_contactUs"),
    /**
     * 发给人即时消息
     */
    CLICK_SEND_IM_MSG("click_sendIMMsg"),
    /**
     * app访问时长
     */
    APP_ACCESS_TIME("appAccessTime"),
    /**
     * 查看圈子
     */
    CLICK_VIEW_CIRCLE("click_viewCircle"),
    /**
     * 查看个人主页
     */
    CLICK_VIEW_PERSONAL_HOME_PAGE("click_viewPersonalHomePage"),
    /**
     * 进入发布页面
     */
    CLICK_ENTER_THE_PUBLISH_PAGE("click_enterThePublishPage"),
    /**
     * 简单点击
     */
    SIMPLE_CLICK("simpleClick"),
    /**
     * 编辑我的应用
     */
    EDIT_MY_APP("editMyApp"),
    /**
     * 点击编辑应用
     */
    CLICK_EDIT_APP("click_editApp"),
    /**
     * 添加黑名单
     */
    CLICK_ADD_BLACKLIST("click_addBlacklist"),
    /**
     * 点击 我的 页面的设置菜单
     */
    CLICK_SET_MENU("click_setMenu"),
    /**
     * 岗位列表详情查看
     */
    VIEW_JOB_DETAIL("viewJobDetail"),
    /**
     * 点击  来访
     */
    CLICK_VISITOR("click_visitor"),
    /**
     * 点击 收藏
     */
    CLICK_COLLECT("click_collect"),
    /**
     * 我的圈子点击查看
     */
    CLICK_CIRCLE("click_circle"),
    /**
     * 点击查看红人榜详情
     */
    CLICK_RED_LIST("click_redList"),
    /**
     * 红人榜点赞
     */
    THUMB_UP_REDS("thumbUpReds"),
    /**
     * 客态红人"我的"页面
     */
    CLICK_VIEW_REDS_HOME_PAGE("click_viewRedsHomePage"),
    /**
     * 签到
     */
    SIGN_IN_SIMPLE_CLICK("signInSimpleClick"),
    /**
     * 点击查看任务详情
     */
    CLICK_VIEW_TASK_DETAIL("click_viewTaskDetail"),
    /**
     * 发布新鲜事
     */
    POST_STH_NEW("postSthNew"),
    /**
     * 发送视频
     */
    SEND_VIDEO("send_video"),
    /**
     * 播放视频
     */
    VIEW_VIDEO("viewVideo"),
    /**
     * 点击@人
     */
    AT_PEOPLE("at_People"),
    /**
     * 点击消息详情
     */
    CLICK_VIEW_MSG_DETAIL("click_viewMsgDetail"),
    /**
     * wisetest-点击数据上报模块的事件
     */
    CLICK_EVENTS_OF_TEST("clickEventsOfTest"),
    /**
     * 分享-优课圈频道
     */
    CLICK_SHARE_CIRCLE_CHANNEL("click_shareCircleChannel"),
    /**
     * 分享-最新-发现频道
     *
     */
    CLICK_SHARE_CIRCLE_STH_NEW("click_shareCircleSthNew"),
    /**
     * 在搜索界面搜索结果
     *
     */
    CLICK_SEARCH_PEOPLE("click_searchPeople"),
    /**
     * "查看用户信息"
     *
     */
    ADDR_BOOK_CLICK("addrBookClick"),
    /**
     * app启动
     * "启动类型"
     */
    CLICK_START_UP("click_startup"),
    /**
     * 刷新位置
     */
    REFRESH_LOCATION("refresh_location"),
    /**
     * 绑定第三方账号
     */
    BIND_ACCOUNT("bindAccount"),
    /**
     * 刷新服务
     */
    REFRESH_SERVICE("refresh_service"),
    /**
     * 清空最新来访记录
     */
    CLICK_CLEAR_VISITRECORD("click_clearVisitRecord"),
    /**
     * Sends "login", which is a different event from CLICK_LOGIN_BUTTON's "click_login", so the
     * two appear separately in reports.
     */
    LOGIN("login"),
    /**
     * 点击弹窗
     */
    CLICK_POPUP("click_popup"),
    /**
     * 发送金币
     */
    SEND_GOLDCOIN("send_goldcoin");

    /**
     * Each constant stores its action string once, when the enum is loaded, and the enum has no
     * way to change it afterwards.
     */
    ShenCeEvent(String actionName) {
        this.actionName = actionName;
    }


    /**
     * Returns the exact event name to hand to ShenCeHelper.track; for example SIGN_IN_SIMPLE_CLICK
     * returns "signInSimpleClick".
     */
    public String getActionName() {
        return actionName;
    }

    /**
     * Declared after the constructor, which Java allows; it is written only by the constructor.
     */
    private String actionName;
}
