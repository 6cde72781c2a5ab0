package com.belnevia.solrifen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IBottomView;
import com.belnevia.solrifen.R;

/**
 * 上拉加载更多的底部视图：上拉时提示，加载时显示转圈
 */
public class FootLoadView extends FrameLayout implements IBottomView {

    private ProgressBar loadingView;
    private TextView footTextView;

    public FootLoadView(Context context) {
        this(context, null);
    }

    public FootLoadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FootLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View rootView = View.inflate(getContext(), R.layout.refresh_foot_view, null);
        loadingView = (ProgressBar) rootView.findViewById(R.id.pb_foot_loading);
        footTextView = (TextView) rootView.findViewById(R.id.tv_foot);
        addView(rootView);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingUp(float fraction, float maxBottomHeight, float bottomHeight) {
        loadingView.setVisibility(View.GONE);
        footTextView.setVisibility(View.VISIBLE);
        footTextView.setText(fraction >= 1f ? "松开加载更多" : "上拉加载更多");
    }

    @Override
    public void startAnim(float maxBottomHeight, float bottomHeight) {
        loadingView.setVisibility(View.VISIBLE);
        footTextView.setVisibility(View.VISIBLE);
        footTextView.setText("正在加载...");
    }

    @Override
    public void onPullReleasing(float fraction, float maxBottomHeight, float bottomHeight) {
        if (fraction < 1f) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFinish() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void reset() {
        loadingView.setVisibility(View.GONE);
        footTextView.setText("上拉加载更多");
    }
}
