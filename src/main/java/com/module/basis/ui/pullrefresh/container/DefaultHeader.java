package com.module.basis.ui.pullrefresh.container;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 默认头部: 进度圈 + 提示文字
 */
public class DefaultHeader extends BaseHeader {

    private final Context context;
    private ProgressBar mProgress;
    private TextView mTip;

    public DefaultHeader(Context context) {
        this.context = context;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup viewGroup) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        mProgress = new ProgressBar(context);
        int size = (int) (20 * density);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.rightMargin = (int) (8 * density);
        layout.addView(mProgress, lp);
        mProgress.setVisibility(View.GONE);
        mTip = new TextView(context);
        mTip.setTextSize(14);
        mTip.setTextColor(0xFF888888);
        mTip.setText("下拉刷新");
        layout.addView(mTip);
        viewGroup.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (60 * density)));
        return layout;
    }

    @Override
    public int getDragLimitHeight(View rootView) {
        return rootView.getMeasuredHeight();
    }

    @Override
    public int getDragSpringHeight(View rootView) {
        return rootView.getMeasuredHeight();
    }

    @Override
    public void onPreDrag(View rootView) {
        mProgress.setVisibility(View.GONE);
        mTip.setText("下拉刷新");
    }

    @Override
    public void onDropAnim(View rootView, int dy) {
    }

    @Override
    public void onLimitDes(View rootView, boolean upORdown) {
        mTip.setText(upORdown ? "下拉刷新" : "松开刷新");
    }

    @Override
    public void onStartAnim() {
        mProgress.setVisibility(View.VISIBLE);
        mTip.setText("正在刷新...");
    }

    @Override
    public void onFinishAnim() {
        mProgress.setVisibility(View.GONE);
        mTip.setText("下拉刷新");
    }
}
