/*
 * Declares what the UI layer offers to plugins: customMethod is a generic dispatch keyed by a type
 * code and an action name, and the other methods cover page, login, network and activity-result
 * operations. The int constants are those type codes; HttpImpl, for example, passes HTTP. The
 * enums name the actions of each area, and two of them carry a needLife flag that is fixed when
 * each constant is declared.
 */
package com.solrifen.pluginimpl;

import com.solrifen.pluginimpl.compplugin.IActivityResultHook;

import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * UI层接口
 *
 */
public interface IUIViewPlugin {
	
	/**
	 * Type codes for customMethod's customType argument, distinct values from 1 to 8.
	 */
	public static final int CPDAILY = 1;
	public static final int UIIMPL = 2;
	public static final int AUDIO = 3;
	public static final int MEDIA = 4;
	public static final int QR_CODE = 5;
	public static final int DATABASE = 6;
	public static final int SOCIAL = 7;
	public static final int HTTP = 8;
	
	/**
     * 表示UI层展示对应的一些操作
     */
    public enum UIAction{
    	openWebView(false),
    	toggleNavBar(false),
    	webviewOnResume(true),
    	togglePullRefresh(true),
    	finishPullRefresh(false),
    	startPullRefresh(false),
    	togglePullUp(true),
    	finishPullUp(false);
    	/**
    	 * Set once by the constructor. Of the eight actions, only webviewOnResume,
    	 * togglePullRefresh and togglePullUp are true.
    	 */
    	private boolean needLife = false;
    	UIAction(boolean needLife){
    		this.needLife = needLife;
    	}
    	/**
    	 * Returns the flag fixed at declaration.
    	 */
    	public boolean isNeedLife(){
    		return needLife;
    	}
    }
    
    /**
     * http请求
     *
     */
    public enum HttpAction{
    	/**
    	 * Plain names with no needLife flag, unlike UIAction.
    	 */
    	sendGetRequest,
    	sendPostRequest
    }
    
    /**
     * 表示Cpdaily相关的一些操作
     */
    public enum CpdailyAction{
    	/**
    	 * Seven constants carry true: onMineAppChanged, onMainNavTabChanged, checkPublishFresh,
    	 * onPublishFreshListener, showOrgSelector, startComment and openPhotoWall. All the others
    	 * are false.
    	 */
    	showLoginView(false),
    	showOrHideTabbar(false),
    	showSettingView(false),
    	mainAppListChange(false),
    	openMarketList(false),
    	getTenantID(false),
    	getTenantInfo(false),
    	showMain(false),
    	onMineAppChanged(true),
    	onMainNavTabChanged(true),
    	startIMChat(false),
    	setStatusBarColor(false),
    	openApp(false),
    	zhugeioTrack(false),
    	toggleFocus(false),
    	getUserInfo(false),
    	getUserBasicInfos(false),
    	openHomePage(false),
    	openUsersPage(false),
    	clickHomeTab(false),
    	openFullWebView(false),
    	toggleNavTransparent(false),
    	uploadToOSS(false),
    	openCommentView(false),
    	getImagesInfo(false),
    	formatImageToBase64(false),
    	parseInfoFromHTML(false),
    	publishFresh(false),
    	checkPublishFresh(true),
    	onPublishFreshListener(true),
    	postNotification(false),
    	showUserGuide(false),
    	getCircleList(false),
    	showOrgSelector(true),
    	startComment(true),
    	openPhotoWall(true),
    	retryFreshSend(false),
    	cancelFreshSend(false),
    	openPersonalHome(false),
    	wxPay(false),
    	jumpToCicleById(false),
    	openCircleById(false),
    	openPublishFreshView(false),
    	openPersonalHomeWithUserId(false),
    	openTribeListView(false),
    	openFreshDetail(false),
    	trackEvent(false),
    	shareToCpdaily(false),
    	openJobSearch(false);

    	/**
    	 * Same pattern as in UIAction: the constructor sets the flag once and nothing changes it
    	 * afterward.
    	 */
    	private boolean needLife = false;
    	CpdailyAction(boolean needLife){
    		this.needLife = needLife;
    	}
    	public boolean isNeedLife(){
    		return needLife;
    	}
    }
    
    /**
     * 表示分享相关的一些操作
     */
    public enum SocialAction{
    	/**
    	 * Plain names with no flag, like HttpAction.
    	 */
    	share,
    	shareAll
    }
    
    /**
     * 通过ACTION去调用UI层的方法
     * 
     * @param customType 自定义接口类型
     * @param action 方法名字
     * @param args 参数
     * @param callback 回调
     */
	public String customMethod(int customType,String action,JSONArray args,Object callback);
	
	/**
	 * 跳转IM页面
	 */
	public void openImPage(String url);
	
	/**
	 * WebView展示之后需要调用的方法
	 */
	public void onWebViewResume();
	
	/**
	 * 回调JS刷新导航
	 */
	public void loadJsNavTabFunc(String webviewId);
	
	/**
	 * 回调JS方法
	 */
	public void loadJsCallBackFunc();
	
	/**
	 * 是否有网络
	 * @return true 有网络 false 没有网络
	 */
	public boolean isNet();
	
	/**
	 * 显示登陆页面或退出
	 * @param isLogin 退出|登陆
	 */
	public void showLoginView(boolean isLogin);

    /**
     * 登陆
     * @param isLogin 退出|登陆
     * @param openUrl 需要打开的页面
     */
    public void showLoginView(boolean isLogin, String openUrl);

    /**
     * 切换Webview栈
     * @param url 地址
     * @param data 初始化WebView的数据
     */
    public void onWebViewOnResumeListener(String url, Map<String, CallbackContext> data);

    /*---------------社区相关的监听器---------------*/
    public void onPublishFreshListener(JSONObject jsonObject);

    /**
     * Getter and setter for a single activity-result hook held by the UI implementation.
     */
    IActivityResultHook getActivityResultHook();

    void setActivityResultHook(IActivityResultHook activityResultHook);

}
