/*
 * Fragment base that reports each resume and pause to Umeng page statistics through UmengHelper,
 * keyed by the fragment's class name, after the superclass call.
 */
package com.belnevia.solrifen.campus.mvp.base.track;

import com.module.basis.ui.fragment.BaseFragment;

/**
 * 扩展分析统计用
 */
public abstract class TrackFragment extends BaseFragment {
    @Override
    public void onResume() {
        super.onResume();
        UmengHelper.onResumeByFragment(this);
    }



    @Override
    public void onPause() {
        super.onPause();
        UmengHelper.onPauseByFragment(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
