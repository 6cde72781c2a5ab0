/*
 * Hosts a RedListFragment in the shared fragment container layout, handing it the "isYesterday"
 * string extra from the launching intent. The fragment reads that string as a flag, so this
 * activity only forwards it.
 */
package com.belnevia.solrifen.user.redlist;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpActivity;

public class RedListActivity extends MvpActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fragment_container);

        Intent intent = getIntent();
        // The "NO" default survives only when there is no intent. An intent without the extra
        // yields null from getStringExtra. The fragment treats "NO" and null alike as today's
        // list, since only "YES" selects yesterday.
        String isYesterday = "NO";

        if (intent != null) {
            isYesterday = intent.getStringExtra("isYesterday");
        }

        RedListFragment myFragment = (RedListFragment)
                getSupportFragmentManager().findFragmentById(R.id.container);

        // After a configuration change the fragment manager restores the earlier fragment into the
        // container. The null check stops a second copy from being added on top of it.
        if (myFragment == null) {
            myFragment = RedListFragment.newInstance(isYesterday);

            getSupportFragmentManager().beginTransaction().add(R.id.container, myFragment).commit();
        }
    }
}
