/*
 * Hosts the multi-login screen in a fragment container and adds a new MultiLoginFragment only when
 * none is attached yet, so a fragment restored after recreation is not added twice.
 */
package com.belnevia.solrifen.plus.ui.login;

import android.os.Bundle;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpActivity;

public class MultiLoginActivity extends MvpActivity{


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        MultiLoginFragment fragment = (MultiLoginFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment == null) {
            fragment = MultiLoginFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }
}
