/*
 * Keeps login and tenant state in a lazily created singleton backed by shared preferences. The
 * login flag is derived from whether a cached user_id is non-empty, both at creation and in
 * loginSuccess, and logout clears it. Saving a new tenant or logging in starts
 * refreshUserInfoAndTenantConfig on the long pool. That refresh fetches the user profile when
 * logged in, then the tenant app config, writes its URLs and settings into preferences, posts
 * RefreshTabEvent and starts push. Logout calls the server, removes cookies and cached user data,
 * and queues push and IM logout followed by another refresh.
 */
package com.belnevia.solrifen.campus.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.alibaba.fastjson.JSON;
import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.ui.activity.BaseActivity;
import com.module.basis.update.OnUpdateListener;
import com.module.basis.update.UpdateHelper;
import com.module.basis.update.UpdateInfo;
import com.module.basis.util.log.LogUtil;
import com.module.basis.util.net.NetWorkUtil;
import com.module.basis.util.sp.SPCacheUtil;
import com.module.basis.util.ui.UIUtils;
import com.solrifen.pluginimpl.compplugin.Des3;
import com.belnevia.solrifen.campus.activity.GuideActivity;
import com.belnevia.solrifen.campus.activity.HomeActivity;
import com.belnevia.solrifen.campus.activity.IdsLoginActivity;
import com.belnevia.solrifen.campus.cache.DataCacheKeyEnum;
import com.belnevia.solrifen.campus.config.HttpUrlManger;
import com.belnevia.solrifen.campus.config.PageHelper;
import com.belnevia.solrifen.campus.im.BaiChuanIMHelper;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.model.bean.TenantAppConfig;
import com.belnevia.solrifen.campus.mvp.model.bean.TenantConfigVo;
import com.belnevia.solrifen.campus.mvp.model.bean.TenantInfo;
import com.belnevia.solrifen.campus.mvp.model.bean.UserComplete;
import com.belnevia.solrifen.campus.mvp.model.net.UserProtocol;
import com.belnevia.solrifen.user.bean.RefreshTabEvent;
import com.youzan.androidsdk.YouzanSDK;

import org.greenrobot.eventbus.EventBus;

import unnamed.ConfigValueUtils;
import unnamed.ResultObserver;
import unnamed.WxPresenter;
import unnamed.ActivityResolver;
import unnamed.DebugLog;
import unnamed.ApiClient;
import unnamed.TabStyleUtils;

public class SystemManager {
	public static final String TAG = "SystemManagers";

	/**
	 * Set to true by logout whenever a cached user id was present.
	 */
	public static boolean mLogoutFlag = false;// 是否被注销
	public static boolean mReLoginFlag = false;// 是否被重新登录

	private boolean mIsLogin = false;
	/**
	 * Volatile so that the double-checked locking in getInstance never hands out a partly built
	 * instance.
	 */
	private static volatile SystemManager mSystemManager;
	/**
	 * In-memory tenant id; getTenantId fills it from preferences while it is empty.
	 */
	private String mTenantId;

	public static SystemManager getInstance() {
		if (null == mSystemManager) {
			synchronized (SystemManager.class) {
				if (null == mSystemManager) {
					mSystemManager = new SystemManager();
					// The login state at creation is just whether a user id is cached.
					mSystemManager.setLogin(!TextUtils.isEmpty(CacheFactory.loadSpCache("user_id", String.class, "")));
				}
			}
		}
		return mSystemManager;
	}

	/**
	 * Example: role STUDENT, grade "2019", academy "Arts" gives "19级 Arts". A non-empty grade must
	 * have at least two characters for substring(2). An empty grade gives " Arts", and other roles
	 * give "".
	 */
	public static String getUserClassInfo(UserComplete user) {
		String classInfo = "";
		if (user != null) {
			if ("STUDENT".equals(user.userRole)) {
				if (!TextUtils.isEmpty(user.grade)) {
					classInfo += user.grade.substring(2) + "级";
				}
				classInfo += " " + user.academy;
			} else if ("MEDIA".equals(user.userRole)) {
				classInfo = "校园号";
			}
		}
		return classInfo;
	}

	/**
	 * 保存租户信息并刷新用户信息与租户配置
	 */
	private static void initTenantInfoAndConfig(TenantInfo info) {
		// 保存租户信息
		SPCacheUtil.getSharedPreferences().edit()
				.putString("ids_auth_server", info.getIdsUrl())
				.putString("amp_server", info.getAmpUrl())
				.putString("amp_server_2", info.getAmpUrl2())
				.putString("priorityUrl", info.getPriorityUrl())
				.putString("appId", info.getAppId())
				.putString("tenant_id", info.getId())
				.putString("tenant_info", JSON.toJSONString(info))
				.putString("join_type", info.getJoinType())
				.putString("isIdsProxy", info.getIsIdsProxy())
				.putString("tenant_name", info.getName())
				.putString("tenant_name_url", info.tenantNameImg).putString("short_name", Des3.encode(info.shortName))
				.apply();
		// Sets the memory copy as well, because apply writes preferences asynchronously and the
		// refresh below reads getTenantId.
		getInstance().setTenantId(info.getId());
		ActivityResolver.reset();
		getInstance().refreshUserInfoAndTenantConfig();
	}

	/**
	 * 租户变化时保存新的租户信息，出错时返回 null
	 */
	public static TenantInfo initTenantInfoAndConfigWhenTenantChange(TenantInfo tenantInfo) {
		if (tenantInfo != null) {
			try {
				String preTenantId = getInstance().getTenantId();
				String preTenantInfoStr = CacheFactory.loadSpCache("tenant_info", String.class, "");
				// Saves only when there is no previous id, no cached info or a different id; the
				// same id with cached info returns the argument unchanged. Any exception while
				// saving makes the method return null.
				if (TextUtils.isEmpty(preTenantId) || TextUtils.isEmpty(preTenantInfoStr) || !preTenantId.equals(tenantInfo.id)) {// 租户id
					initTenantInfoAndConfig(tenantInfo);
				}
			} catch (Exception e) {
				if (LogUtil.DEBUG_MODE) {
					LogUtil.e(e.getMessage(), e);
				}
				tenantInfo = null;
			}
		}
		return tenantInfo;
	}

	public boolean isLogin() {
		return mIsLogin;
	}

	private void setLogin(boolean login) {
		this.mIsLogin = login;
	}

	/**
	 * Callers must have cached user_id first, since the login flag is recomputed from it here.
	 */
	public void loginSuccess() {
		if (LogUtil.DEBUG_MODE) {
			LogUtil.recordTag();
		}
		setLogin(!TextUtils.isEmpty(CacheFactory.loadSpCache("user_id", String.class, "")));
		initUserInfo();
	}

	/**
	 * Does nothing unless logged in; the tenant id is reloaded from cache before the IM, tracking
	 * and config refresh steps start.
	 */
	public void initUserInfo() {
		if (isLogin()) {
			mTenantId = CacheFactory.loadSpCache("tenant_id", String.class, "");
			NetWorkUtil.checkUserAgentValidy();
			AppMessageManager.getInstance().initAppInfo();
			WxPresenter wxPresenter = new WxPresenter(null);
			wxPresenter.getInnerInfoFromServer();
			BaiChuanIMHelper.executeLogin();

			ShenCeHelper.login();
			getInstance().refreshUserInfoAndTenantConfig();
		}
	}

	/**
	 * @param openLoginPage 注销后是否打开登录页面
	 */
	public void logout(boolean openLoginPage) {
		com.module.basis.ui.activity.BaseActivity currentActivity = com.module.basis.ui.activity.BaseActivity.getForegroundActivity();
		if (currentActivity instanceof GuideActivity || currentActivity instanceof IdsLoginActivity) {
			// The login flag and cached data are left untouched on these pages.
			return; //引导页与登录页面不处理
		} 
		// Cleared even when no user id is cached, so isLogin becomes false in every case past the
		// early return.
		setLogin(false);
		// Server logout and cleanup run only when a user id is cached. pushLogoutAction runs on a
		// pool thread, so its refresh may run after clearUserCacheData and then, with isLogin
		// false, only fetches tenant config.
		if (!TextUtils.isEmpty(CacheFactory.loadSpCache("user_id", String.class, ""))) {
			

			ApiClient.getInstance().logout(new ResultObserver<Object>() {
				@Override
				public void onNextDo(Object s) {
					
				}
			});
			mLogoutFlag = true;
			pushLogoutAction();
			// The sync manager instance is created before cookies are removed through
			// CookieManager.
			CookieSyncManager.createInstance(UIUtils.getContext());
			CookieManager.getInstance().removeAllCookie();
			clearUserCacheData();
			BaiChuanIMHelper.refreshGlobalUnReadMsg();
			YouzanSDK.userLogout(UIUtils.getContext());
		}
		if (openLoginPage) {
			currentActivity = BaseActivity.getForegroundActivity();
			PageHelper.openLoginPage();
			// A HomeActivity in the foreground is kept and stored in HomeActivity.mSelt; any other
			// foreground activity is finished after the login page opens.
			if (!(currentActivity instanceof HomeActivity)) {
				if (currentActivity != null) {
					currentActivity.finish();
				}
			} else {
				HomeActivity.mSelt = currentActivity;
			}
		}
	}

	public void clearUserCacheData() {
		// 用户信息
		SharedPreferences preferences = SPCacheUtil.getSharedPreferences();
		// Read before the removals, because it builds per-user keys such as "checkThirdAccount_42"
		// and "badge_is_get_42" for user id "42".
		String userId = preferences.getString("user_id", "");
		String checkThirdAccountKey = "checkThirdAccount_" + userId;
		preferences.edit()
				.remove("is_login")
				.remove("is_vister")
				.remove("open_id")
				.remove("user_id")
				.remove("user_token")
				.remove("stuent")
				.remove("school_number")
				.remove("login_userinfo")
				.remove("badge_is_get_" + userId)
				.remove("ecard_balance")
				.remove("user_tgc")
				.remove("user_token")
				.remove(checkThirdAccountKey)
				.apply();

		// Database caches are cleared in addition to the preference keys.
		CacheFactory.removewDBCache(DataCacheKeyEnum.user_info);
		CacheFactory.removewDBCache(DataCacheKeyEnum.publish_fresh);

		AppMessageManager.getInstance().clear();
	}

	/**
	 * 取消推送
	 */
	private void pushLogoutAction() {
		ThreadManager.getLongPool().execute(new Runnable() {
			@Override
			public void run() {
				// Server logout, IM logout and push exit run off the calling thread, then tenant
				// config is refreshed for the logged-out state.
				UserProtocol protocol = new UserProtocol();
				protocol.logout();
				BaiChuanIMHelper.logout();
				PushManagerHelper.exitPush();
				getInstance().refreshUserInfoAndTenantConfig();
			}
		});
	}

	public String getTenantId() {
		if (TextUtils.isEmpty(mTenantId)) {
			mTenantId = SPCacheUtil.getString("tenant_id", "");

		}
		return mTenantId;
	}

	public void setTenantId(String mTenantId) {
		this.mTenantId = mTenantId;
	}

	/**
	 * Returns null when nothing is cached or the JSON cannot be parsed.
	 */
	public TenantInfo getTenantInfo() {
		try {
			String tenantInfoStr = CacheFactory.loadSpCache("tenant_info", String.class, "");
			if (!TextUtils.isEmpty(tenantInfoStr)) {
				return JSON.parseObject(tenantInfoStr, TenantInfo.class);
			}
		} catch (Exception e) {
			if (LogUtil.DEBUG_MODE) {
				LogUtil.i(e.getMessage(), e);
			}
		}

		return null;
	}

	public boolean isStudent() {
		return CacheFactory.loadSpCache("stuent", boolean.class, false);
	}

	public boolean isSchoolNumber() {
		return CacheFactory.loadSpCache("school_number", boolean.class, false);

	}

	/**
	 * The stored value is passed through Des3.decode before JSON parsing; an empty value or any
	 * failure returns null.
	 */
	public LoginUserInfo getLoginUserInfo() {
		try {
			String userinfo = CacheFactory.loadSpCache("login_userinfo", String.class, "");
			if (!TextUtils.isEmpty(userinfo)) {
				return JSON.parseObject(Des3.decode(userinfo), LoginUserInfo.class);
			}
		} catch (Exception e) {
			if (LogUtil.DEBUG_MODE) {
				LogUtil.i(e.getMessage(), e);
			}
		}

		return null;
	}

	public void refreshUserInfoAndTenantConfig() {
		ThreadManager.getLongPool().execute(new Runnable() {
			@Override
			public void run() {
				String tenantId = getTenantId();
				DebugLog.d(TAG, "当前最新租户id：" + tenantId);
				// Without a tenant, nothing is fetched and no RefreshTabEvent is posted.
				if (TextUtils.isEmpty(tenantId)) {
					return;
				}
				UserProtocol userProtocol = new UserProtocol();
				if (getInstance().isLogin()) {
					// A non-empty profile response counts as success; the newbie badge flag is
					// then saved under the user's id.
					boolean initSuccess = !TextUtils.isEmpty(userProtocol.getUserProfile(false));
					if (initSuccess) {
						LoginUserInfo loginUserInfo = getInstance().getLoginUserInfo();
						if (loginUserInfo != null) {
							DebugLog.d(TAG, "更新用户信息：" + loginUserInfo.name);
							if (loginUserInfo.isGetNewbieTaskBadge()) {
								SPCacheUtil.putBoolean("badge_is_get_" + loginUserInfo.id, true);
							}


						}
					}
				}
				TenantAppConfig config = userProtocol.getAppConfig();
				// Tabs are still told to refresh, but the config write and push start are skipped.
				if (config == null || config.tenantConfigVo == null) {
					EventBus.getDefault().post(new RefreshTabEvent());
					return;
				}
				DebugLog.d(TAG, "刷新租户信息：" + config.tenantId + "|" + config.tenantConfigVo.name);
				TabStyleUtils.updateTabStyle(config.tenantConfigVo);
				SharedPreferences.Editor editor = SPCacheUtil.getSharedPreferences().edit();
				try {
					TenantConfigVo vo = config.tenantConfigVo;
					// Overwrites the server keys that initTenantInfoAndConfig saved, using the
					// values returned by the server.
					editor.putString("ids_auth_server", vo.idsUrl)
							.putString("amp_server", vo.ampUrl)
							.putString("amp_server_2", vo.ampUrl2)
							.putString("priorityUrl", vo.priorityUrl)
							.putString("appId", vo.appId)
							.putString("mp_msg_accesstoken", vo.msgAccessToken)
							.putString("mp_msg_server_url", vo.msgUrl)
							.putString("mp_url", vo.ampUrl)
							.putString("ids_auth_server", vo.idsUrl)
							.putString("mp_school_code", vo.tenantCode)
							.putString("mp_app_id", vo.msgAppId)
							.putString("ecard_url", vo.yktBalanceUrl)
							.putString("ecard_pay_code", vo.yktQrCodeUrl)
							.putString("ecard_quan_cun", vo.yktTransferUrl)
							.putString("ecard_open_url", vo.xykUrl)
							.putString("schedule_open_url", vo.scheduleOpenUrl)
							.putString("schedule_data_url", vo.scheduleDataUrl)
							.putString("password_modify_url", vo.modifyPassUrl)
							.putString("password_modify_success_url", vo.modifyPassSuccessUrl)
							.putString("password_modify_descr", vo.modifyPassDescr)
							.putString("robot_url", vo.iRobotUrl)
							.putString("isIdsProxy", vo.isIdsProxy)
							.putString("tenant_zhege_key", vo.zgAppKey)
							.putString("tenant_name", vo.name)
							.putString("need_alias", vo.isNeedAlias)
							.putString("circleShowType", vo.circleShowType)
							.putString("isShowHotList", vo.isShowHotList)
							.putString("like_btn_space", vo.likeBtnSpace)
							.putString("short_name", Des3.encode(vo.shortName));
					// When tags are absent, any previously stored xg_tag stays.
					if (config.tags != null) {
						editor.putString("xg_tag", JSON.toJSONString(config.tags));
					}
					// commit writes synchronously and reports success; the event is posted only
					// when the write succeeded.
					if (editor.commit()) {
						EventBus.getDefault().post(new RefreshTabEvent());
					}
				} catch (Exception e) {
					if (LogUtil.DEBUG_MODE) {
						LogUtil.e(e.getMessage(), e);
					}
				}
				// Reached after a successful write or a caught exception, but not when config was
				// missing.
				PushManagerHelper.initPush();
			}
		});
	}

	public String getUserId() {
		return CacheFactory.loadSpCache("user_id", String.class, "");
	}

	/**
	 * Calls logout(false), so logout itself never opens the login page. The page is then opened
	 * here unless the guide is in front, including when IdsLoginActivity made logout return early.
	 */
	public void logoutByOpenLoginPage(boolean openLoginPage) {
		logout(false);
		com.module.basis.ui.activity.BaseActivity activity = com.module.basis.ui.activity.BaseActivity.getForegroundActivity();
		if (activity == null || !(activity instanceof GuideActivity)) {// 非引导页面
			PageHelper.openLoginPage(openLoginPage);
		}
	}

	public void checkVersion(Context context, boolean isHintNewVersion, final View verView) {
		String url = HttpUrlManger.generateCpdailyUrl("/v3/version/check");
		url += "?versionCode=" + NetWorkUtil.getVersionName() + "&deviceType=ANDROID" + "&appCode=" + ConfigValueUtils.getValue(UIUtils.getContext(), "app_code") + "&channel=" + ConfigValueUtils.getValueOrDefault(UIUtils.getContext(), "UMENG_CHANNEL", "");
		new UpdateHelper.Builder(context).checkUrl(url).isAutoInstall(true).isHintNewVersion(isHintNewVersion).build().check(new OnUpdateListener() {
			@Override
			public void onStartCheck() {
			}

			@Override
			public void onFinishCheck(UpdateInfo updateInfo) {
				// A null result changes nothing. Otherwise the badge view is hidden when the app
				// is the newest version and shown when it is not, and the flag is cached as
				// is_newest.
				if (updateInfo != null) {
					if (verView != null) {
						boolean isNew = updateInfo.isNewest();
						verView.setVisibility(isNew ? (View.GONE) : View.VISIBLE);
					}
					CacheFactory.refresSpCache("is_newest", boolean.class, updateInfo.isNewest());
				}
			}

			@Override
			public void onStartDownload() {
			}

			@Override
			public void onDownloading(int progress) {
			}

			@Override
			public void onFinshDownload() {
			}
		});
	}

}
