/*
 * Builds a title bar from holder_base_back_title that has a back icon, a title, a right text view,
 * a split line and a more icon. initViewConfig looks these views up in mHolderRootView, sends back
 * and right-view clicks to abstract callbacks, and then runs configView and setupRootView in that
 * order. configView sets what is visible from the subclass hooks. Parts that are turned off are
 * set INVISIBLE, not GONE, so they still take their place in the layout.
 */
package com.module.basis.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.module.basis.R;
import com.module.basis.ui.holder.basis.BaseHolder;

public abstract class BaseBackTitleHolder extends
		BaseHolder<Object> {
	private TextView mRightView;
	private View mSplitView;
	
	protected TextView mTitle;

    public void refreshView() {

    }
	
    public void configView() {
		String title = getTitle();
		if(TextUtils.isEmpty(title)) {
			// A null or empty title hides the text but keeps its space, so the bar's layout does
			// not shift.
			mTitle.setVisibility(View.INVISIBLE);
		} else {
			if(mTitle.getVisibility() != View.VISIBLE) {
				mTitle.setVisibility(View.VISIBLE);
			}
			mTitle.setText(title);
		}
		
		// A custom right view takes precedence over the text right view. It is appended to the
		// holder root only when that root is a ViewGroup; otherwise it is not shown at all.
		View rightCustomView = getRightNotText();
		if(rightCustomView != null) {
			mRightView.setVisibility(View.INVISIBLE);
			if(mHolderRootView instanceof ViewGroup) {
				((ViewGroup)mHolderRootView).addView(rightCustomView);
			}
		} else {
			if(showRightView()) {
				// This code does not make mRightView visible; setRightView decides its text and
				// visibility.
				setRightView(mRightView);
			} else {
				mRightView.setVisibility(View.INVISIBLE);
			}
		}
		
		if(showSplit()) {
			mSplitView.setVisibility(View.VISIBLE);
		} else {
			mSplitView.setVisibility(View.INVISIBLE);
		}
	}
	
	protected View getRightNotText() {
		return null;
	}
	
	protected boolean showBack() {
		return true;
	}
	
	@Override
	protected int getViewLayout() {
		return R.layout.holder_base_back_title;
	}
	
	@Override
	protected void initViewConfig() {
		View rootView = mHolderRootView;
		ImageView mBack = (ImageView) rootView.findViewById(R.id.iv_back);
		mTitle = (TextView) rootView.findViewById(R.id.tv_username);
		mRightView = (TextView) rootView.findViewById(R.id.tv_other);
		mSplitView = rootView.findViewById(R.id.split);
		// The listener is attached whatever showRightView later returns.
		mRightView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callbackToRightView(v);
			}
		});
		ImageView mMoreIv = (ImageView) rootView.findViewById(R.id.iv_more_btn);
		// The more icon is only ever switched on here, so when showMoreBtn is false it keeps the
		// visibility the layout gives it.
		if(showMoreBtn()) {
			mMoreIv.setVisibility(View.VISIBLE);
		}
		
		if(!showBack()) {
			mBack.setVisibility(View.INVISIBLE);
		} else {
			mBack.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					callbackToBack();
				}
			});
		}
		// This must come after the lookups above, because configView uses mTitle, mRightView and
		// mSplitView directly.
		configView();
		setupRootView(rootView);
	}
	
	protected boolean showMoreBtn() {
		return false;
	}
	
	protected void setupRootView(View rootView) {
		
	}
	
	/**
	 * 返回界面标题.
	 * @return the title
	 */
	protected abstract String getTitle();
	
	/**
	 * 配置右侧View
	 */
	protected abstract void setRightView(TextView rightView);
	
	/**
	 * 点击右按钮时, 执行回调
	 * @param rightView the right view
	 */
	protected abstract void callbackToRightView(View rightView);
	
	/**
	 * 当点击返回按钮后, 需要执行的操作
	 */
	protected abstract void callbackToBack();
	
	/**
	 * 显示右键
	 */
	protected abstract boolean showRightView();
	
	/**
	 * 显示分割线
	 */
	protected abstract boolean showSplit();
	
	/**
	 * 获取标题
	 */
	public TextView getTitleView() {
		// Returns null until initViewConfig has run.
		return mTitle;
	}
}
