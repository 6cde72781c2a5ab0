package com.belnevia.solrifen.campus.mvp.base.track;

import com.module.basis.ui.activity.BaseActivity;

/**
 * 扩展分析统计用：页面开始/结束交给 UmengHelper 统计
 */
public abstract class TrackActivity extends BaseActivity {

    @Override
    protected void onResume() {
        super.onResume();
        UmengHelper.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengHelper.onPause(this);
    }
}
