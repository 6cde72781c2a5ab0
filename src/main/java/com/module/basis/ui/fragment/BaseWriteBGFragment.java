/*
 * Lays out fragment_base_write_bg for its subclasses. It puts the title holder's root into
 * rl_title_container and the view from getContentHolder into rl_content, stretched to fill it.
 * Back presses are not intercepted by default, and load is declared abstract again so every
 * subclass has to supply it.
 */
package com.module.basis.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.module.basis.R;
import com.module.basis.ui.loading.LoadingPager;
import com.module.basis.util.ui.UIUtils;

/**
 * @desc 标准写入背景的Fragment.
 */
public abstract class BaseWriteBGFragment extends BaseFragment {

	/**
	 * 默认不拦截返回键.
	 */
	@Override
	public boolean onBackPressed() {
		// Returning false tells the caller that this fragment did not consume the back press.
		return false;
	}

	@Override
	public View createShowView() {
		// The layout is inflated with the application context and a null parent.
		View view = View.inflate(UIUtils.getContext(), R.layout.fragment_base_write_bg, null);
		if(isClearRootBgColor()) {
			// 去除布局内默认背景色.
			view.setBackgroundDrawable(null);
		}
		RelativeLayout rl_title_container = (RelativeLayout) view.findViewById(R.id.rl_title_container);
		// getTitleHolder is called each time the view is built, so the subclass should return a
		// new holder on each call.
		BaseBackTitleHolder titleHolder = getTitleHolder();
		View mTitleHolderRootView = titleHolder.getRootView();
		rl_title_container.addView(mTitleHolderRootView);
		
		// 设置内容.
		RelativeLayout mItemHolder = (RelativeLayout) view.findViewById(R.id.rl_content);
		View mHolderRootView = getContentHolder();
		// MATCH_PARENT for both width and height, so the content fills rl_content.
		if(mHolderRootView.getLayoutParams() == null) {
			mHolderRootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		} else {
			// Existing params are changed in place, so any other fields they hold are kept.
			mHolderRootView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
			mHolderRootView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
		}
		mItemHolder.addView(mHolderRootView);
		return view;
	}
	
	protected boolean isClearRootBgColor() {
		return false;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	protected abstract View getContentHolder();
	
	protected abstract BaseBackTitleHolder getTitleHolder();
	
	/**
	 * Declared abstract again here so that each concrete subclass has to implement load itself.
	 */
	@Override
	public abstract LoadingPager.LoadResult load();

}
