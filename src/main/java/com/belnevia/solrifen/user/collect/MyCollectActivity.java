package com.belnevia.solrifen.user.collect;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpActivity;

/**
 * 我的收藏：标题栏加 MyCollectFragment
 */
public class MyCollectActivity extends MvpActivity {

    @Override
    public boolean isNeedStatusBarTransAndFullScreen() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);

        findViewById(R.id.left_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.common_title)).setText("我的收藏");

        // 重建时由 FragmentManager 恢复，只在没有时添加
        if (getSupportFragmentManager().findFragmentById(R.id.collect_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.collect_container, MyCollectFragment.newInstance()).commit();
        }
    }
}
