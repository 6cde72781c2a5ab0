/*
 * Base for support-library fragments whose host activity implements BackHandledInterface. onCreate
 * drops saved fragment state, binds the host as back handler, records this fragment in a static
 * foreground slot and calls initArguments. onStart registers the fragment with the host, and
 * onResume records it again, notifies the optional application lifecycle callback and calls
 * refreshData. onCreateView either wraps the page in a LoadingPager whose load and view factories
 * call back into subclass hooks, or returns createShowView directly. The pager is kept in
 * mContentView and reused when the view is recreated.
 */
package com.module.basis.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.module.basis.system.boot.BasisApplication;
import com.module.basis.ui.activity.BaseActivity;
import com.module.basis.ui.loading.LoadingPager;
import com.module.basis.util.log.LogUtil;
import com.module.basis.util.ui.UIUtils;

import java.util.List;

public abstract class BaseFragment extends Fragment {
	protected BackHandledInterface mBackHandledInterface;
	
	/**
	 * 保存每一次打开的Fragment引用.
	 */
	private static BaseFragment mForegroundFragment = null;
	
	/**
	 * true 表示只刷新数据操作.
	 */
	protected boolean refreshDataFlag = false;
	
	public void setRefreshDataFlag(boolean refreshDataFlag) {
		this.refreshDataFlag = refreshDataFlag;
	}


	public static void setForegroundFragment(BaseFragment foregroundFragment) {
		mForegroundFragment = foregroundFragment;
	}


	/**
	 * 任何情况下的初始化, 如果需要重写, 则需要先调用 super.onCreate() 方法.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Any exception in this block is caught and logged only in debug mode, including the
		// ClassCastException for a host without BackHandledInterface. In that case onCreate
		// returns normally and mBackHandledInterface stays unset, although onStart dereferences
		// it.
		try {
			if(savedInstanceState != null) {
				// 清除系统保存的Fragment状态.
				savedInstanceState.remove("android:support:fragments");
			}
			// The key is removed before super.onCreate, so that call restores no saved fragment
			// state from this bundle.
			super.onCreate(savedInstanceState);
			
			FragmentActivity activity = getActivity();
			// With no activity, the method returns early and skips the back-handler binding, the
			// foreground registration and initArguments.
			if(activity == null) {
				return;
			}
			if (!(activity instanceof BackHandledInterface)) {
				throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
		    } else {
		        this.mBackHandledInterface = (BackHandledInterface)activity;
		    }
			// The slot is static, so it holds whichever BaseFragment was created or resumed last,
			// across all activities.
			setForegroundFragment(this);
			initArguments();
		} catch(Exception e) {
			if(LogUtil.DEBUG_MODE) {
				LogUtil.i(e.getMessage(), e);
			}
		}
	}
	
	/**
	 * 当前方法在onCreate方法中被调用.
	 * 若当前Fragment包含有Arguments, 此时可以获取成功.
	 */
	protected void initArguments() {
		
	};
	
	
	/**
	 * 配置 Fragment.
	 */
	@Override
	public void onStart() {	
		super.onStart();
		// This depends on onCreate having bound mBackHandledInterface.
		mBackHandledInterface.setSelectedFragment(this);
	}
	
	
	/**
	 * 模板页面.
	 */
	protected LoadingPager mContentView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = null;
		// 需要显示加载状态页面
		if(needPageLoadingStatus()) {
			// On the first call the pager is built and show() starts it. On later calls, for
			// example when the view is recreated, the same pager is detached from its old parent
			// and returned without calling show() again.
			if(mContentView == null) {
				// 直接切换
				mContentView = getRootView();
				mContentView.show();
			} else {
				removeSelfFromParent(mContentView);
			}
			rootView = mContentView;
		} else {
			rootView = createShowView();
		}

		return rootView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The application-wide callback is optional, so every lifecycle notification checks it for
		// null first.
		if(BasisApplication.mFragmentPageLifeCallback != null) {
			BasisApplication.mFragmentPageLifeCallback.onFragmentDestroy(getNonNullActivity(), this);
		}
	}
	
	
	/**
	 * 设置此页面, 加载状态检测
	 */
	protected boolean needPageLoadingStatus() {
		return true;
	}
	
	
	
	/**
	 * UI模版.
	 * @return the root view
	 */
	private LoadingPager getRootView() {
		// The pager is built with the application context from UIUtils, not with the activity.
		LoadingPager pager = new LoadingPager(UIUtils.getContext()) {
			
			public LoadResult load() {
				return BaseFragment.this.load();
			}
			
			@Override
			public View createLoadView() {
				return BaseFragment.this.createShowView();
			}
			
			@Override
			protected View createEmptyView() {
				// A null from the subclass hook falls back to the pager's default view, and the
				// error and loading factories below do the same.
				View v = BaseFragment.this.createEmptyView();
				if(v == null) {
					v = super.createEmptyView();
				}
				return v;
			}
			
			@Override
			protected View createErrorView() {
				View v = BaseFragment.this.createErrorView();
				if(v == null) {
					v = super.createErrorView();
				}
				return v;
			}
			
			@Override
			protected View createLoadingView() {
				View v = BaseFragment.this.createLoadingView();
				// closeNotNeetPage is called only when a custom loading view is supplied. It runs on
				// this pager, because mContentView is assigned only after the constructor returns.
				if(v != null) {
					closeNotNeetPage();
				} else {
					v = super.createLoadingView();
				}
				return v;
			}
			@Override
			protected boolean isShowLoadingBackBtn() {
				return BaseFragment.this.isShowLoadingBackBtn();
			}
		};
		return pager;
	}
	
	/**
	 * 判断是否含有父类, 有则先删除自己.
	 * @param view the view
	 */
	public static void removeSelfFromParent(View view) {
		// Null-safe; a view with no ViewGroup parent is left untouched.
		if(view != null) {
			ViewParent parent = view.getParent();
			if(parent != null && parent instanceof ViewGroup) {
				((ViewGroup)parent).removeView(view);;
			}
		}
	}

	protected View createLoadingView() {
		return null;
	}
	
	protected View createErrorView() {
		return null;
	}
	
	protected View createEmptyView() {
		return null;
	}
	
	
	/**
	 * 显示页面模板页面.
	 */
	public void show() {
		if(mContentView != null) {
			mContentView.show();
		}
	}

	/**
	 * Maps a loaded result to a pager state. For example, null gives ERROR, an empty List gives
	 * EMPTY, and a non-empty List or any non-list object such as an Integer gives SUCCESSED.
	 */
	protected LoadingPager.LoadResult check(Object obj) {
		if(obj == null) {
			return LoadingPager.LoadResult.ERROR;
		} else if(obj instanceof List) {
			if(((List)obj).size() == 0) {
				return LoadingPager.LoadResult.EMPTY;
			}
		} 
		return LoadingPager.LoadResult.SUCCESSED;
	}

	/**
	 * 本地记录需要使用.
	 */
	public abstract int getKey();
	
	/**
	 * 返回页面标识.
	 */
	public abstract String getFlag();
	
	/**
	 * 返回显示界面.
	 */
	protected abstract View createShowView();
	
	/**
	 * 返回LoadResult状态.
	 */
	protected abstract LoadingPager.LoadResult load();
	
	/**
	 * 当退出页面时, 有UI单独处理.
	 */
	public abstract boolean onBackPressed();
	
	/**
	 * 保存每一次打开的Fragment引用.
	 */
	public static BaseFragment getForegroundFragment() {
		return mForegroundFragment;
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Set again on resume, so a fragment becomes the foreground one once more when it comes
		// back after another fragment was resumed.
		setForegroundFragment(this);
		if(BasisApplication.mFragmentPageLifeCallback != null) {
			BasisApplication.mFragmentPageLifeCallback
					.onFragmentResume(getNonNullActivity(), this);
		}
		//刷新数据
		refreshData();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if(BasisApplication.mFragmentPageLifeCallback != null) {
			BasisApplication.mFragmentPageLifeCallback.onFragmentPause(getNonNullActivity(), this);
		}
	}
	
	/**
	 * 刷新数据
	 */
	public void refreshData() {
		// The base version only clears the flag; onResume calls it on every resume.
		this.refreshDataFlag = false;
	}
	
	public FragmentActivity getNonNullActivity() {
		// When the fragment is detached, the lifecycle callbacks and list back action fall back to
		// BaseActivity's foreground activity.
		FragmentActivity fa = getActivity();
		if(fa == null) {
			return BaseActivity.getForegroundActivity();
		}
		return fa;
	}
	
	/**
	 * 是否显示LoadingBackBtn.
	 */
	protected boolean isShowLoadingBackBtn() {
		return true;
	}
}
