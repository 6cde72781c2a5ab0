/*
 * Turns one click-area string into a properties object with the single key clickArea, for simple
 * clicks on the campus employment screens. The public constants are ready-made clickArea values,
 * and their text is sent verbatim, so editing a constant changes the value seen in reports. The
 * constructor accepts any string, so values outside this set are also sent unchanged. For example,
 * new SimpleClickEventProperty(SEND_RESUME).toJsonObject() gives an object whose clickArea equals
 * the SEND_RESUME text.
 */
package com.belnevia.solrifen.campus.mvp.base.track.shence;

import com.module.basis.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * function: 在校园就业页面简单点击
 * 之后校园就业增加点击事件添加此实体对象
 */
public class SimpleClickEventProperty implements ShenCeEventProperty {

    //关闭完善资料
    public static final String CLOSE_PERFECT_USER_INFO = "关闭完善资料";
    //投递简历
    public static final String SEND_RESUME = "投递简历";
    //求职意向banner
    public static final String JOB_INTENTION_BANNER = "求职意向banner";
    //职位搜索
    public static final String JOB_SEARCH = "职位搜索";
    //随便看看
    public static final String LOOK_AROUND = "随便看看";
    //修改求职意向
    public static final String MODIFY_JOB_INTENTION = "修改求职意向";
    //收藏职位
    public static final String COLLECT_JOB = "收藏职位";
    //我的简历
    public static final String MY_RESUME = "我的简历";
    //我的工作
    public static final String MY_JOB = "我的工作";
    //站内信
    public static final String BUILD_IN_MESSAGE = "点击站内信";
    //消息
    public static final String NOTICE = "消息通知";
    //查看站内信详情
    public static final String VIEW_BUILD_IN_MESSAGE_DETAIL = "查看站内信详情";
    //分享资讯
    public static final String SHARE_INFO = "分享资讯";
    //职场测评
    public static final String JOB_TEST = "职场测评";
    //通讯录
    public static final String CONTACT = "通讯录";
    //首页课表
    public static final String HOME_PAGE_COURSE = "首页课表";
    //首页快捷入口
    public static final String HOME_PAGE_QUICK_ENTER = "首页快捷入口";
    //更多服务入口
    public static final String MORE_APP = "更多服务入口";
    //红人榜小秘密
    public static final String RED_LIST_SECRET = "红人榜小秘密";


    /**
     * Set once by the constructor; a null value produces an object without the clickArea key.
     */
    private String clickArea;

    /**
     * No check is made against the constants above; the string is stored as given.
     */
    public SimpleClickEventProperty(String clickArea) {
        this.clickArea = clickArea;
    }

    @Override
    public JSONObject toJsonObject() {
        // A fresh object on every call lets the caller add keys such as trackTime without
        // affecting later calls on the same instance.
        JSONObject properties = new JSONObject();
        try {

            //点击区域
            properties.put("clickArea", clickArea);

        } catch (JSONException e) {
            if(LogUtil.DEBUG_MODE) {
                LogUtil.w(e.getMessage(), e);
            }
        }catch (Throwable e){}
        return properties;
    }
}
