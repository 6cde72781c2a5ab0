/*
 * Builds a list page from subclass hooks. The title bar is an anonymous BaseBackTitleHolder with a
 * split line, no right view and no more button; its title comes from getPageTitle and its back
 * icon finishes the host activity. The content is a LinerListHolder that sends paging, item
 * holders, clicks and spacing back to this fragment. The PageConfig from getPage supplies the
 * title, getKey (its index) and getFlag (its tag).
 */
package com.module.basis.ui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.module.basis.ui.loading.LoadingPager;
import com.module.basis.ui.pullrefresh.BaseViewHolder;
import com.module.basis.ui.pullrefresh.LinerListHolder;
import com.module.basis.util.ui.UIUtils;

import java.util.List;

/**
 * @desc 列表页面的Fragment.
 */
public abstract class BaseListFragment extends BaseWriteBGFragment {
	/**
	 * Assigned in getContentHolder, so it is null until createShowView has built the page.
	 */
	protected LinerListHolder mListHolder;
	
	@Override
	protected BaseBackTitleHolder getTitleHolder() {
		BaseBackTitleHolder holder = new BaseBackTitleHolder() {
			
			@Override
			public boolean showSplit() {
				return true;
			}
			
			@Override
			public boolean showRightView() {
				return false;
			}
			
			@Override
			protected boolean showMoreBtn() {
				return false;
			}
			
			@Override
			public String getTitle() {
				return BaseListFragment.this.getPageTitle();
			}
			
			@Override
			public void callbackToRightView(View rightView) {
				
			}
			
			@Override
			public void callbackToBack() {
				// Back finishes the whole host activity; it does not pop this fragment.
				BaseListFragment.this.getNonNullActivity().finish();
			}
			
			@Override
			public void setRightView(TextView rightView) {
				
			}
		};
		return holder;
	}
	
	protected String getPageTitle() {
		// getPage() is called again on each use, here and in getKey and getFlag.
		return getPage().getTitle();
	}
	
	@Override
	protected View getContentHolder() {
		mListHolder = new LinerListHolder() {
			
			@Override
			public BaseViewHolder getListItemHolder() {
				return BaseListFragment.this.getListItemHolder();
			}
			
			@Override
			public List doLoadMoreTask(int indexPage) {
				// Each page the list asks for is passed straight to getListData with the same page
				// index.
				return BaseListFragment.this.getListData(indexPage);
			}
			
			@Override
			public void onItemClick(View view, int position) {
				BaseListFragment.this.onItemClick(view, position);
			}

			@Override
			public int getSpacing() {
				return BaseListFragment.this.getSpacing();
			}
		};
		return mListHolder.getRootView();
	}
	
	protected int getSpacing() {
		// Half of getDip10 using integer division; for example, 25 gives 12.
		return UIUtils.getDip10()/2;
	}
	
	protected void onItemClick(View view, int position) {
	}
	
	protected AdapterView.OnItemClickListener getOnItemClickListener() {
		return null;
	}
	
	@Override
	public int getKey() {
		return getPage().getIndex();
	}

	@Override
	public String getFlag() {
		return getPage().getTag();
	}
	
	/**
	 * This always returns SUCCESSED, so the pager goes straight to the show view and the list then
	 * loads its own pages through doLoadMoreTask.
	 */
	@Override
	public LoadingPager.LoadResult load() {
		// 由listview加载数据.
		return LoadingPager.LoadResult.SUCCESSED;
	}
	
	/**
	 * 加载第几页数据.
	 * @param indexPage
	 * @return
	 */
	protected abstract List getListData(int indexPage);
	
	/**
	 * 设置listPage, 需要注意分页页码
	 * @return
	 */
	protected abstract PageConfig getPage();
	
	protected abstract BaseViewHolder getListItemHolder();
}
