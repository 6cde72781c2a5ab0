// Stand-in for the IM SDK (com.alibaba.mobileim): the chat page; it shows a ChattingFragment for the
// conversation named by its extras.
package com.alibaba.mobileim.kit.chat;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

public class ChattingActivity extends FragmentActivity {

    public static final String EXTRA_USER_CONTEXT = "user_context";
    /** YWConversationType value */
    public static final String EXTRA_CONVERSATION_TYPE = "conversationType";
    public static final String EXTRA_USER_ID = "extraUserId";
    public static final String EXTRA_APP_KEY = "extraAppKey";
    public static final String EXTRA_TRIBE_ID = "extraTribeId";
    public static final String EXTRA_GROUP_ID = "extraGroupId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        if (savedInstanceState == null) {
            ChattingFragment fragment = new ChattingFragment();
            fragment.setArguments(getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras()));
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commit();
        }
    }
}
