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
        // A missing fragment_index extra yields -1, which is passed on unchanged.
        int fragmentIndex = getIntent().getIntExtra("fragment_index", -1);
        boolean createNewFragment = getIntent().getBooleanExtra("createNewFragment", false);

        // The flag is passed on as it came.
        if (createNewFragment) {
            switchFragment(fragmentIndex, true);
        } else {
            switchFragment(fragmentIndex, false);
        }
    }

}
