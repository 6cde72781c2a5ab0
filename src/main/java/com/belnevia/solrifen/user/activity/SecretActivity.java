/*
 * Shows a small screen with a fixed title and two buttons. One button jumps to the logged-in
 * user's own page and the other to a home tab, while the back icon closes the screen.
 */
package com.belnevia.solrifen.user.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.plus.base.MvpActivity;

import unnamed.PageNavigator;

public class SecretActivity extends MvpActivity implements View.OnClickListener {
    private ImageView back;
    private TextView title;
    private TextView right;
    private Button goPage;
    private Button goClassMate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret);

        back = (ImageView) findViewById(R.id.left_icon);
        back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.common_title);
        title.setText("小秘密");
        right = (TextView) findViewById(R.id.right_icon);
        // This screen does not use the shared title bar's right-hand control.
        right.setVisibility(View.GONE);

        goPage = (Button) findViewById(R.id.go_page);
        goPage.setOnClickListener(this);

        goClassMate = (Button) findViewById(R.id.go_classmate);
        goClassMate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by view id, and any id other than the three wired in onCreate has
        // no effect.
        if (v.getId() == R.id.left_icon) {
            finish();
        } else if (v.getId() == R.id.go_page) {
            // Without a logged-in user the tap is ignored. Otherwise the user's id and role select
            // the page to open.
            LoginUserInfo loginUserInfo = SystemManager.getInstance().getLoginUserInfo();
            if (loginUserInfo != null)
                PageNavigator.startUserPage(this, loginUserInfo.id, loginUserInfo.userRole);
        } else if (v.getId() == R.id.go_classmate) {
            // Tab index 1 is passed as given, and this screen stays open underneath.
            PageNavigator.startHomeTab(this, 1);
        }
    }
}
