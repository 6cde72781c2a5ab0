/*
 * Hosts NeophyteFragment in a single container layout, setting the status bar mode on creation and
 * adding the fragment only when none is already attached to the container.
 */
package com.belnevia.solrifen.plus.ui.neophyte;

import android.os.Bundle;

import com.module.basis.ui.view.widget.SBUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpActivity;

/**
 * @desc ：新手任务
 */

public class NeophyteActivity extends MvpActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        SBUtils.setStatusBarMode(this, false);
        NeophyteFragment neophyteFragment = (NeophyteFragment) getSupportFragmentManager()
                .findFragmentById(R.id.container);
        // After a configuration change the fragment manager restores the earlier fragment, so a
        // new one is added only when the lookup returns null; otherwise two copies would stack.
        if (neophyteFragment == null) {
            neophyteFragment = NeophyteFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.container, neophyteFragment).commit();
        }

    }
}
