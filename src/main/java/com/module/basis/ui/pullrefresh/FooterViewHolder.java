/*
 * Footer row for the pull-to-refresh list: it shows either a default progress-and-text area or a
 * caller-supplied custom view, and show switches between them. Its views are looked up in
 * initViewConfig, which the base constructor calls, so setCustomView and show are meant for use
 * after construction.
 */
package com.module.basis.ui.pullrefresh;

import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.module.basis.R;
import com.module.basis.util.ui.UIUtils;

/**
 * 系统自定义的FooterViewHolder
 */

public class FooterViewHolder extends BaseViewHolder{

    private RelativeLayout mRlCustomContainer;
    private View mRlCustomView;
    private View mDefaultView;
    private View mProgress;
    private TextView mTvTip;

    private String load_more;
    private String load_all;

    /**
     * 适用于自定义多样式Holder的格式
     * @param customView 自定义View
     */
    public void setCustomView(View customView){
        // Stored even when it cannot be attached yet, so initViewConfig can add it later; show
        // also checks this field to choose its branch.
        mRlCustomView = customView;
        if (mRlCustomContainer != null && customView != null){
            mRlCustomContainer.addView(customView);
        }
    }

    @Override
    public BaseItemClickListener getOnItemClickListener() {
        return null;
    }

    @Override
    protected int getViewLayout() {
        return R.layout.pull_to_refresh_footer;
    }

    @Override
    protected void initViewConfig() {
        mDefaultView = findViewById(R.id.rl_progress_container);
        mProgress = findViewById(R.id.pull_to_refresh_progress);
        mTvTip = ((TextView) findViewById(R.id.pull_to_refresh_text));
        // Full-span params make the footer cover every column when the list uses a
        // StaggeredGridLayoutManager.
        StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setFullSpan(true);
        mHolderRootView.setLayoutParams(layoutParams);
        load_more = UIUtils.getString(R.string.load_more);
        load_all = UIUtils.getString(R.string.load_all);

        mRlCustomContainer = ((RelativeLayout) findViewById(R.id.rl_custom_container));
        if (mRlCustomView != null) {
            mRlCustomContainer.addView(mRlCustomView);
        }
    }

    @Override
    public void refreshView() {

    }


    /**
     * 在不同的状态显示时，改变FooterView的显示
     */
    public void show(boolean showFlag){
        // With no custom view, the custom container is hidden and the default area forced visible
        // before the flag is considered.
        if (mRlCustomView == null){
            // Visibility is only changed when it differs from the wanted state, avoiding redundant
            // calls.
            if (mRlCustomContainer.getVisibility() != View.GONE){
                mRlCustomContainer.setVisibility(View.GONE);
            }
            if (mDefaultView.getVisibility() != View.VISIBLE){
                mDefaultView.setVisibility(View.VISIBLE);
            }
        }
        // Cases: true shows the spinner and bold load_more text; false with a custom view shows
        // the custom container and hides the default area; false without one hides the spinner and
        // shows plain load_all text.
        if (mHolderRootView != null) {
            mProgress.setVisibility(showFlag ? View.VISIBLE : View.GONE);
            if (showFlag) {
                if (mRlCustomContainer.getVisibility() != View.GONE){
                    mRlCustomContainer.setVisibility(View.GONE);
                }
                if (mDefaultView.getVisibility() != View.VISIBLE){
                    mDefaultView.setVisibility(View.VISIBLE);
                }
                // Bold is set on the paint, so the load_all branch clears it again.
                mTvTip.getPaint().setFakeBoldText(true);
                mTvTip.setText(load_more);
            }else if (mRlCustomView != null){
                if(mRlCustomContainer.getVisibility() != View.VISIBLE){
                    mRlCustomContainer.setVisibility(View.VISIBLE);
                }
                if (mDefaultView.getVisibility() != View.GONE){
                    mDefaultView.setVisibility(View.GONE);
                }
            }else {
                mTvTip.getPaint().setFakeBoldText(false);
                mTvTip.setText(load_all);
            }
        }
    }
}
