/*
 * Trampoline activity: it opens the chat page for the target user id, or the tribe id from extras
 * (which defaults to 0), and then finishes at once without showing a window background.
 */
package com.belnevia.solrifen.campus.im;

import android.app.Activity;
import android.os.Bundle;

public class OpenImActivity extends Activity {

    public static final String TARGET_USER_ID = "targetUserId";
    public static final String TRIBE_ID = "tribeId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        BaiChuanIMHelper.openChattingPage(getIntent().getStringExtra(TARGET_USER_ID), getIntent().getLongExtra(TRIBE_ID, 0), null);
        finish();
    }
}
