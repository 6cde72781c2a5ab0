/*
 * Base for screens that host one fragment picked by intent extras. initView reads "fragment_index"
 * (default -1) and "createNewFragment" (default false), then calls switchFragment with that index
 * and the inverted flag.
 */
package com.module.basis.ui.activity;

import android.os.Bundle;

import com.module.basis.R;

/**
 * 单Activity多Fragment
 */
public abstract class TempActivity extends BaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_theme;
    }

    @Override
    public void init(Bundle savedInstanceState) {
    }

    @Override
    public void initView() {
        doSwitchFragment();
    }

    private void doSwitchFragment() {
        int fragmentIndex = getIntent().getIntExtra("fragment_index", -1);
        boolean createNewFragment = getIntent().getBooleanExtra("createNewFragment", false);

        if (createNewFragment) {
            switchFragment(fragmentIndex, false);
        } else {
            switchFragment(fragmentIndex, true);
        }
    }

}
