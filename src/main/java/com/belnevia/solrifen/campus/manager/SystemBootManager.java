/*
 * Drives the app's start-up page flow through one shared instance: each activity reports a boot
 * code to bootGuide, which stores that activity in mCurrentPage and acts on the code.
 * WELCOME_PAGE_SHOW loads user info and, on a pool thread, reloads the JS config only when needed.
 * JsLoader then calls back onFinish, or onFinish is called directly when nothing needs loading.
 * onFinish unzips the bundled project and posts WELCOME_PAGE_CLOSE to the main thread. That step
 * waits out the minimum welcome time counted from WELCOME_PAGE_OPEN, then openHomePage picks the
 * guide or main page.
 */
package com.belnevia.solrifen.campus.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.module.basis.comm.ModuleCommImpl;
import com.module.basis.comm.publicclazz.ShareConfig;
import com.module.basis.system.cache.db.impl.CacheDao;
import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.ui.activity.BaseActivity;
import com.module.basis.util.image.ImageLoader;
import com.module.basis.util.log.LogUtil;
import com.module.basis.util.net.NetWorkUtil;
import com.module.basis.util.sp.SPCacheUtil;
import com.module.basis.util.ui.UIUtils;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.solrifen.mamputils.JsLoader;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.activity.GuideActivity;
import com.belnevia.solrifen.campus.application.ApplicationOpenHelper;
import com.belnevia.solrifen.campus.config.PageHelper;
import com.belnevia.solrifen.campus.mvp.data.biz.StartPageAdCallback;
import com.belnevia.solrifen.campus.mvp.data.biz.impl.WelcomeBizImpl;
import com.belnevia.solrifen.campus.mvp.model.bean.AdItem;
import com.belnevia.solrifen.campus.mvp.view.app.IGuideView;
import com.belnevia.solrifen.campus.mvp.view.app.IMainView;

import java.io.File;
import java.io.IOException;

import unnamed.StringUtils;

/**
 * Implements JsLoader.Callback so that loadJs, which receives this instance, can report completion
 * through onFinish.
 */
public class SystemBootManager implements JsLoader.Callback {
	private static final SystemBootManager mManger = new SystemBootManager();
	/**
	 * Minimum welcome display in milliseconds; if WELCOME_PAGE_CLOSE arrives 500 ms after
	 * WELCOME_PAGE_OPEN, the close step sleeps the remaining 1500 ms.
	 */
	private final int mWelcomePageBootTimeLimit = 2000;// 最少显示欢迎页时长
	private long mWelcomePageBootTime;// 记录欢迎页的显示起始时间

	public static final int WELCOME_PAGE_OPEN = 1;// 展示欢迎页面
	public static final int WELCOME_PAGE_CLOSE = 2;// 隐藏欢迎页面
	public static final int GUIDE_PAGE_OPEN = 3;// 展示引导页面
	public static final int GUIDE_PAGE_CLOSE = 4;// 隐藏引导页面
	public static final int LOGIN_PAGE_OPEN = 5;// 展示登录页面
	public static final int LOGIN_PAGE_CLOSE = 6;// 隐藏登录页面
	public static final int HOME_PAGE_OPEN = 7;// 展示主页面
	public static final int HOME_PAGE_CLOSE = 8;// 隐藏主页面
	public static final int WELCOME_PAGE_SHOW = 11;// 欢迎页显示

	/**
	 * Activity from the latest bootGuide call, read by openHomePage and the ad callback; it is set
	 * to null once that activity has been finished.
	 */
	private Activity mCurrentPage;
	private String gender;
	private String job;// 工作
	private String departId;
	private String email;
	private String collegeId;
	private String name;

	public static SystemBootManager getInstance() {
		return mManger;
	}

	private SystemBootManager() {
	}

	/**
	 * mCurrentPage is overwritten on every call, even with null, before the code is handled;
	 * unknown codes only update it.
	 */
	public void bootGuide(int bootCode, Activity currentPage) {
		mCurrentPage = currentPage;
		switch (bootCode) {
		case LOGIN_PAGE_OPEN:
			break;
		case WELCOME_PAGE_OPEN:
			// Uptime rather than wall-clock time, so changing the device clock cannot distort the
			// wait computed in WELCOME_PAGE_CLOSE.
			mWelcomePageBootTime = SystemClock.uptimeMillis();// 记录欢迎页的显示起始时间
			break;
		case GUIDE_PAGE_OPEN:
			if (mCurrentPage != null && mCurrentPage instanceof IGuideView) {// 当前引导页处于登录页面
				((IGuideView) mCurrentPage).checkIsLogin();
			}
			break;
		case WELCOME_PAGE_SHOW:
			Context context = UIUtils.getContext();
			if (context == null) {
				context = currentPage.getApplication();
			}
			SystemManager.getInstance().initUserInfo();
			ThreadManager.getShortPool().execute(new Runnable() {
				@Override
				public void run() {
					String verCode = String.valueOf(NetWorkUtil.getVersionCode());
					String oldVerCode = CacheFactory.loadSpCache("js_version", String.class, "");
					File file = new File(JsLoader.getConfigPath(UIUtils.getContext()));
					// 版本变化或配置文件缺失时重新加载 js
					if (!(!TextUtils.isEmpty(oldVerCode) && verCode.equals(oldVerCode) && file.exists())) {
						CacheFactory.refresSpCache("js_version", String.class, verCode);
						JsLoader.loadJs(UIUtils.getContext(), SystemBootManager.this, verCode);
					} else {
						// Nothing to reload, so completion is signalled directly on this pool
						// thread; onFinish moves the navigation to the main thread itself.
						onFinish();
					}
				}
			});
			break;
		case WELCOME_PAGE_CLOSE:
			// If WELCOME_PAGE_OPEN was never sent the start time is 0, so space equals the whole
			// uptime and normally no wait happens.
			int space = (int) (SystemClock.uptimeMillis() - mWelcomePageBootTime);
			if (space < mWelcomePageBootTimeLimit) {
				// Blocks the calling thread, which is the main thread when reached through
				// onFinish.
				SystemClock.sleep(mWelcomePageBootTimeLimit - space);
			}
			openHomePage();
			break;
		case GUIDE_PAGE_CLOSE:
			if (GuideActivity.mInstance != null) {
				GuideActivity.mInstance.finish();
			}
			// Both a visible guide instance and the reporting activity are finished, so only the
			// main page remains.
			Intent intent = new Intent(mCurrentPage, PageHelper.getMainPageClass());
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mCurrentPage.startActivity(intent);// 跳转首页
			mCurrentPage.finish();
			mCurrentPage = null;
			break;
		case LOGIN_PAGE_CLOSE:
			mCurrentPage.finish();
			break;
		case HOME_PAGE_OPEN:
			loadingStartPageAd();
			registerWXAPI();
			ApplicationOpenHelper.initAppInfoConfig();
			break;
		case HOME_PAGE_CLOSE:
			// Teardown order: reset the open flag, finish the page, close the cache database, then
			// flush the image disk cache; a flush failure is only logged in debug mode.
			BaseActivity.mSuccessOpen = false;
			if (mCurrentPage != null) {
				mCurrentPage.finish();
			}
			mCurrentPage = null;
			CacheDao.getInstance().closeDB();
			try {
				ImageLoader.getDiskLruCache(ImageLoader.DISK_CACHE_RESOURCE).flush();
			} catch (IOException e) {
				if (LogUtil.DEBUG_MODE) {
					LogUtil.i(e.getMessage(), e);
				}
			}
			break;
		default:

			break;
		}

	}

	private void registerWXAPI() {
		WXAPIFactory.createWXAPI(UIUtils.getContext(), ShareConfig.WX_APP_ID, true).registerApp(ShareConfig.WX_APP_ID);
	}

	/**
	 * 加载启动广告
	 */
	private void loadingStartPageAd() {
		/**
		 * 当前视图实现了广告接口
		 */
		if (mCurrentPage != null && mCurrentPage instanceof IMainView) {
			((IMainView) mCurrentPage).closeAd();
		}
		/**
		 * 登陆后才去请求广告
		 */
		if (SystemManager.getInstance().isLogin() && !TextUtils.isEmpty(SystemManager.getInstance().getTenantId())) {
			// The ad request runs on the long pool, and its callback may arrive on any thread, so
			// display is posted to the main thread.
			ThreadManager.getLongPool().execute(new Runnable() {
				@Override
				public void run() {
					new WelcomeBizImpl().loadStartPageAd(new StartPageAdCallback() {
						@Override
						public void show(final AdItem adItem) {
							/**
							 * 1、当前实现了广告接口
							 * 2、广告内容不为空
							 */
							if (mCurrentPage != null && mCurrentPage instanceof IMainView) {
								UIUtils.runInMainThread(new Runnable() {
									@Override
									public void run() {
										// Checked again because mCurrentPage can change or become
										// null between the callback and the main-thread run.
										if (adItem != null && mCurrentPage != null &&mCurrentPage instanceof IMainView ) {
											((IMainView) mCurrentPage).showAd(adItem);
										}
									}
								});
							}
						}
					});
				}
			});
		}
	}

	@Override
	public void onFinish() {
		// The unzip runs before navigation, so the project files are in place when the next page
		// opens.
		uzipCpdaily();
		// Falls back to the foreground activity because mCurrentPage may have been cleared or
		// never set.
		final Activity finalActivity = this.mCurrentPage == null ? com.module.basis.ui.activity.BaseActivity.getForegroundActivity() : this.mCurrentPage;
		UIUtils.runInMainThread(new Runnable() {
			@Override
			public void run() {
				bootGuide(WELCOME_PAGE_CLOSE, finalActivity);
			}
		});
	}

	public void openHomePage() {
		boolean isLogin = CacheFactory.loadSpCache("is_login", boolean.class, false);// 判断是否登录过
		boolean isVister = CacheFactory.loadSpCache("is_vister", boolean.class, false);// 判断是否游客
		String tenanId = CacheFactory.loadSpCache("tenant_id", String.class, "");// 判断是否选择加入学校
		Intent intent;
		// Needed when the welcome activity never reported itself, since the code below starts and
		// finishes this activity.
		if (mCurrentPage == null) {
			mCurrentPage = BaseActivity.getForegroundActivity();
		}
		// Visitors go straight to the main page, whatever the guide or tenant state.
		if (isVister) {
			intent = new Intent(mCurrentPage, PageHelper.getMainPageClass());
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		} else {
			// shouldShowGuide stands first in the condition, so it runs on every non-visitor path
			// and saves the current version name even when no tenant is chosen.
			if (shouldShowGuide() || StringUtils.isEmpty(tenanId)) {// 指定了tenanId 就不走引导页
				intent = new Intent(mCurrentPage, GuideActivity.class);
			} else {
				intent = new Intent(mCurrentPage, PageHelper.getMainPageClass());
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}
		}
		mCurrentPage.startActivity(intent);
		// Must follow startActivity to set the fade animation for this transition.
		mCurrentPage.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		mCurrentPage.finish();
		mCurrentPage = null;
		if (isLogin) {
			/**
			 * 尝试重新发布异常数据
			 */
			PublishFreshManager.getInstance().buildErrorPublishTask();
		}

	}

	/**
	 * Returns true only once per version-name change because it saves the current name. Example:
	 * stored "3.1.0" and current "3.2.0" returns true and stores "3.2.0", so the next call returns
	 * false. An empty store on first install also returns true.
	 */
	public boolean shouldShowGuide() {
		String preCode = NetWorkUtil.getVersionName();
		String aftCode = SPCacheUtil.getString("app_version_name", "");
		boolean showGuide = false;
		if (!preCode.equals(aftCode)) {
			SPCacheUtil.putString("app_version_name", preCode);
			showGuide = true;
		}
		return showGuide;
	}

	public void uzipCpdaily() {
		String projectDir = ModuleCommImpl.getInstance().getFileJsPath() + "/project/";
		try {
			File file = new File(projectDir + "cpdaily.zip");
			// The unzip runs only when the archive exists; any exception is swallowed and logged
			// in debug mode only.
			if (file.exists()) {
				ApplicationOpenHelper.unzip(file.getAbsolutePath(), projectDir);
			}
		} catch (Exception e) {
			if (LogUtil.DEBUG_MODE) {
				LogUtil.i(e.getMessage(), e);
			}
		}
	}

}
